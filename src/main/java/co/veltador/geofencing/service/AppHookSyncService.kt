/*
 * Keeps the device's geofences in step with the location webhooks of every app in every team. The
 * repositories' teams and apps become one shared list, which is combined with a
 * location-permission flag. With permission, each new list clears the stored hooks, swaps the
 * registered geofences for fresh ones and saves the hooks once registration succeeds. Without
 * permission, it only reports through hasHooks whether any webhook exists. execute starts the
 * work, the two permission callbacks switch it on or off, and shutdown stops it.
 */
package co.veltador.geofencing.service

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import co.veltador.geofencing.OneTimeHandleData
import co.veltador.geofencing.awaitSuccess
import co.veltador.geofencing.permission.isPermissionAlreadyPermit
import co.veltador.geofencing.repository.App
import co.veltador.geofencing.repository.AppHookRepository
import co.veltador.geofencing.repository.AppRepository
import co.veltador.geofencing.repository.EventType
import co.veltador.geofencing.repository.TeamRepository
import co.veltador.geofencing.repository.Webhook
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

internal class AppHookSyncService(
    private val context: Context,
    private val appRepository: AppRepository,
    private val teamRepository: TeamRepository,
    private val appHookRepository: AppHookRepository,
) : SyncGeoFencingService {

    /**
     * Outer collection of apps and permission, replaced on every execute call.
     */
    private var syncJob: Job? = null
    /**
     * Hosts the eager sharing of the team list; getAppTeams recreates it and shutdown cancels it.
     */
    private var syncServiceScope: CoroutineScope? = null
    /**
     * Starts at false and is written only while location permission is missing.
     */
    private val _hasWebhooks = MutableStateFlow(OneTimeHandleData(false))
    private var syncHooksJob: Job? = null
    /**
     * Fine location counts only together with background location; see hasBackgroundPermission.
     */
    private val _hasLocationPermission = MutableStateFlow(
        context.isPermissionAlreadyPermit(Manifest.permission.ACCESS_FINE_LOCATION) && hasBackgroundPermission()
    )

    override fun execute() {
        val teamsApps = getAppTeams()

        // Cancelling the previous collector leaves only one active, so two syncs never race on the
        // same lists.
        syncJob?.cancel()
        syncJob = CoroutineScope(Dispatchers.IO).launch {
            teamsApps
                .combine(_hasLocationPermission) { teamApps, hasPermission ->
                    teamApps to hasPermission
                }
                .collectLatest { (teamApps, hasPermission) ->
                    if (!hasPermission) { // if not permitted to sync, report whether any hooks exist
                        // Example: two teams, where only one app in the second team has one
                        // webhook, gives true.
                        val hasWebhooks = teamApps.any { team ->
                            team.apps.any { app -> app.webHooks.isNotEmpty() }
                        }
                        _hasWebhooks.value = OneTimeHandleData(hasWebhooks)
                    }
                    if (hasPermission) {
                        syncGeoFencingHooks(teamApps)
                    } else {
                        // Losing permission stops a sync that is still running, so no hooks are
                        // registered or saved after the denial.
                        syncHooksJob?.cancel()
                    }
                }
        }
    }

    override fun hasHooks(): Flow<OneTimeHandleData<Boolean>> = _hasWebhooks

    /**
     * The combine in execute sees the new value, and collectLatest restarts with the latest team
     * list.
     */
    override fun onLocationPermissionPermitted() {
        _hasLocationPermission.value = true
    }

    override fun onLocationPermissionDenied() {
        _hasLocationPermission.value = false
    }

    override fun shutdown() {
        syncJob?.cancel()
        syncServiceScope?.cancel()
    }

    /**
     * Cancelling the old scope stops the earlier eager sharing before a new one starts.
     * flatMapLatest drops the per-team app flows whenever the team list changes. combine waits
     * until every team's apps flow has emitted once. Eager start with replay of one means
     * execute's collector gets the newest list straight away.
     */
    private fun getAppTeams(): SharedFlow<List<TeamApps>> {
        syncServiceScope?.cancel()
        syncServiceScope = CoroutineScope(Dispatchers.Default)

        return teamRepository.getTeams()
            .flatMapLatest { teams ->
                // combine over no flows never emits, so no teams is one empty list.
                if (teams.isEmpty()) flowOf(emptyList<TeamApps>()) else combine(
                    teams.map { team ->
                        appRepository
                            .getApps(team.id)
                            .mapLatest { apps ->
                                TeamApps(teamId = team.id, apps = apps)
                            }
                    }
                ) {
                    // The combine lambda receives an array in team order; it becomes a list.
                    it.toList()
                }
            }
            .shareIn(syncServiceScope!!, SharingStarted.Eagerly, replay = 1)
    }

    /**
     * Registration re-checks fine location directly, because adding geofences needs that
     * permission at the moment of the call.
     */
    private fun syncGeoFencingHooks(teamApps: List<TeamApps>) {
        syncHooksJob?.cancel()
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        syncHooksJob = CoroutineScope(Dispatchers.Default).launch {
            val geofencingClient = LocationServices.getGeofencingClient(context)
            // Stored hooks are cleared first, so if registration fails the store stays empty
            // rather than stale.
            appHookRepository.deleteHooks()

            val hookBundles = mutableMapOf<String, HookBundle>()
            val geofenceList = mutableListOf<Geofence>()
            val appTeams = mutableMapOf<String, AppTeam>()
            // If the same app id appears under two teams, appTeams keeps only the later team, but
            // geofences for both are still added.
            teamApps.forEach { teamApp ->
                teamApp.apps.forEach { app ->
                    appTeams[app.id] = AppTeam(
                        teamId = teamApp.teamId,
                        appId = app.id,
                        hookIds = app.webHooks.map { it.id }
                    )
                    // Example: app a1 with hooks h1 and h2 adds geofences "h1@a1" and "h2@a1", and
                    // appTeams[a1] holds hook ids [h1, h2].
                    geofenceList += app.webHooks.map { hook ->
                        hookBundles[hook.id] = HookBundle(
                            teamId = teamApp.teamId,
                            appId = app.id
                        )
                        buildGeofence(appHook = hook, appId = app.id)
                    }
                }
            }

            // The fixed request code 0 and the same intent make this match the PendingIntent from
            // earlier syncs, so removeGeofences clears their geofences. On Android 12 and later
            // the location service writes the event into the intent, which needs the mutable flag.
            val geofencePendingIntent: PendingIntent by lazy {
                val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent
                            .FLAG_MUTABLE
                    )
                } else {
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            }

            geofencingClient.removeGeofences(geofencePendingIntent)
            // After removal, an empty list leaves no geofences registered and nothing saved.
            if (geofenceList.isEmpty()) return@launch

            val task = geofencingClient.addGeofences(
                getGeofencingRequest(geofenceList),
                geofencePendingIntent
            )

            // Hooks are saved only after the add task succeeds. Each app gets one record, even one
            // with no hook ids.
            if (task.awaitSuccess()) {
                appTeams.onEach { (appId, appTeam) ->
                    appHookRepository.saveHook(
                        appId = appId,
                        hookIds = appTeam.hookIds,
                        teamId = appTeam.teamId
                    )
                }
            }
        }
    }

    private fun getGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            // no initial trigger for geofences the device is already in
            setInitialTrigger(0)
            addGeofences(geofenceList)
        }.build()
    }

    /**
     * Each webhook maps to exactly one transition type. It never expires and has zero loitering
     * delay and zero responsiveness delay.
     */
    private fun buildGeofence(appHook: Webhook, appId: String): Geofence {
        val transitionType = when (appHook.eventType) {
            EventType.ENTERING -> Geofence.GEOFENCE_TRANSITION_ENTER
            EventType.LEAVING -> Geofence.GEOFENCE_TRANSITION_EXIT
        }
        return Geofence.Builder()
            .setRequestId("${appHook.id}@$appId")
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setCircularRegion(appHook.latitude, appHook.longitude, appHook.radius.toFloat())
            .setLoiteringDelay(0)
            .setNotificationResponsiveness(0)
            .setTransitionTypes(transitionType)
            .build()
    }

    private fun hasBackgroundPermission(): Boolean {
        // Before Android Q, background location was not a separate permission, so it counts as
        // held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.isPermissionAlreadyPermit(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
    }

    data class TeamApps(
        val teamId: String,
        val apps: List<App>
    )

    data class HookBundle(
        val teamId: String,
        val appId: String
    )
}
