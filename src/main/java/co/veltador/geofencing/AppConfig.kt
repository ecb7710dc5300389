/*
 * Immutable holder for an app name resource ID and two injected identifier strings.
 */
package co.veltador.geofencing

data class AppConfig(
    val appNameResId: Int,
    val injectedTeamId: String,
    val injectedAppId: String
)
