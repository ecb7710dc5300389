/*
 * Names the two geofence events, each paired with its string id.
 */
package co.veltador.geofencing.repository

enum class EventType(val id: String) {
    ENTERING("user_entering"),
    LEAVING("user_leaving")
}
