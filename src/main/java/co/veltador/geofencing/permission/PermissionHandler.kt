/*
 * Entry points a location permission handler exposes: the full flow, or background access alone.
 */
package co.veltador.geofencing.permission

interface PermissionHandler {

    fun handleLocationPermission()
    fun requestBackgroundLocationAccess()

}
