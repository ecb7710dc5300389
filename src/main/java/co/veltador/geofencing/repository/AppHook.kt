/*
 * Links one hook to the app and team it belongs to.
 */
package co.veltador.geofencing.repository

data class AppHook(val appId: String,
                   val teamId: String,
                   val hookId: String)
