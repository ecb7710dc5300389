/*
 * Preference keys for the permission flow; the two last-time keys store the epoch-millisecond time
 * at which a request was last declined.
 */
package co.veltador.geofencing.permission

internal const val LAST_TIME_REQUEST_FINE_LOCATION_PREF = "last_time_request_fine_location_pref"
internal const val LAST_TIME_REQUEST_BACKGROUND_LOCATION_PREF = "last_time_request_background_location_pref"
internal const val SHOULD_SHOW_REQUEST_FINE_LOCATION_PREF = "should_show_request_fine_location_pref"
internal const val SHOULD_SHOW_REQUEST_BACKGROUND_LOCATION_PREF = "should_show_request_background_location_pref"
