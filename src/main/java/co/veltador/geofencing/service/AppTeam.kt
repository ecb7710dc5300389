/*
 * Groups a team id, an app id and a list of hook ids.
 */
package co.veltador.geofencing.service

internal data class AppTeam(
    val teamId: String,
    val appId: String,
    val hookIds: List<String>
)
