/*
 * Receives the final outcome of a location permission request: denied or permitted.
 */
package co.veltador.geofencing.permission

interface LocationHandlerCallback {

    fun onLocationPermissionDenied()
    fun onLocationPermissionPermitted()

}
