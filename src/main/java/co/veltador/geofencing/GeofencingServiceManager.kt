/*
 * Connects an activity to the geofencing sync service. On creation it starts the service, then
 * watches the service's hook flow and asks for location permission when hooks exist and the
 * activity is resumed. The repositories and the sync service are built lazily from the app config,
 * the context and the webhook API, so the first execute call builds the whole chain. The
 * permission handler reports its result through the two callback overrides, which pass it on to
 * the sync service. onActivityDestroy shuts the service down.
 */
package co.veltador.geofencing

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import co.veltador.geofencing.permission.LocationHandlerCallback
import co.veltador.geofencing.permission.LocationPermissionHandler
import co.veltador.geofencing.permission.PermissionHandler
import co.veltador.geofencing.provider.AppHookProvider
import co.veltador.geofencing.provider.AppRepositoryProvider
import co.veltador.geofencing.provider.TeamProvider
import co.veltador.geofencing.repository.AppHookRepository
import co.veltador.geofencing.repository.AppRepository
import co.veltador.geofencing.repository.TeamRepository
import co.veltador.geofencing.service.AppHookSyncService
import co.veltador.geofencing.service.SyncGeoFencingService
import co.veltador.geofencing.service.WebhookServiceAPI
import kotlinx.coroutines.flow.collectLatest

class GeofencingServiceManager(
    private val activity: AppCompatActivity,
    private val appConfig: AppConfig,
    private val webhookServiceAPI: WebhookServiceAPI
) : LocationHandlerCallback {

    private val appRepository: AppRepository by lazy {
        AppRepositoryProvider(appConfig.injectedAppId)
    }

    private val teamRepository: TeamRepository by lazy {
        TeamProvider(appConfig.injectedTeamId)
    }

    private val appHookRepository: AppHookRepository by lazy {
        AppHookProvider(activity.applicationContext, webhookServiceAPI)
    }

    private val syncGeoFencingService: SyncGeoFencingService by lazy {
        AppHookSyncService(activity, appRepository, teamRepository, appHookRepository)
    }

    /**
     * Unlike the lazy fields, this is built as soon as the manager is constructed, and it
     * registers the manager as its callback so that permission results reach the overrides below.
     */
    private val permissionHandler: PermissionHandler = LocationPermissionHandler(activity, appConfig).apply {
        setLocationRequestCallback(this@GeofencingServiceManager)
    }

    fun onActivityCreated() {
        // Calling execute first forces the lazy repositories and the sync service to be built
        // before the flow is collected.
        executeGeoFencingService()
        activity.lifecycleScope.launchWhenCreated {
            syncGeoFencingService
                .hasHooks()
                .collectLatest { data ->
                    data.getDataHandler()?.let {
                        Log.e("hasAnyWebhooks", it.toString())
                        // Only ask for location permission while the activity is in the foreground
                        if (it && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            permissionHandler.handleLocationPermission()
                        }
                    }
                }
        }
    }

    fun onActivityDestroy() {
        shutdownGeofencingService()
    }

    fun executeGeoFencingService() {
        syncGeoFencingService.execute()
    }

    fun shutdownGeofencingService() {
        syncGeoFencingService.shutdown()
    }

    override fun onLocationPermissionPermitted() {
        syncGeoFencingService.onLocationPermissionPermitted()
    }

    override fun onLocationPermissionDenied() {
        syncGeoFencingService.onLocationPermissionDenied()
    }
}
