/*
 * Contract for running and shutting down geofence syncing, reacting to location permission and
 * reporting whether hooks exist.
 */
package co.veltador.geofencing.service

import co.veltador.geofencing.OneTimeHandleData
import kotlinx.coroutines.flow.Flow

internal interface SyncGeoFencingService {
    fun onLocationPermissionPermitted()
    fun onLocationPermissionDenied()

    fun hasHooks(): Flow<OneTimeHandleData<Boolean>>
    fun execute()
    fun shutdown()
}
