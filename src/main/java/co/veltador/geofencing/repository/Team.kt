/*
 * Holds a team's identity and required creator, with optional name, logo and location-permission
 * text.
 */
package co.veltador.geofencing.repository

data class Team (val id: String,
                 val name: String?,
                 val logoURL: String?,
                 val creator: String,
                 val permissionLocationMonitoringContent: String?
)
