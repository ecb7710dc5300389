/*
 * Turns geofence transitions from location services into background webhook jobs. onReceive reads
 * the GeofencingEvent and passes each triggering geofence's request id to handleTriggerGeofence.
 * That method splits the id into hook and app ids, and handleExecuteWebhookWorker queues a
 * HandleGeofencingTriggerWorker with those ids and the current time. The job runs only while the
 * network is connected.
 */
package co.veltador.geofencing.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.android.gms.location.GeofencingEvent
import java.util.concurrent.TimeUnit

internal class GeofenceBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofencingEvent.fromIntent(intent)?.run {
            val geofenceList = triggeringGeofences ?: return
            if (hasError()) {
                return
            }

            for (geofence in geofenceList) {
                handleTriggerGeofence(context, geofence.requestId)
            }
        }
    }

    /**
     * request id: [hookId]@[appId]
     */
    private fun handleTriggerGeofence(context: Context, requestId: String) {
        val requestIdData = requestId.split("@")
        // Ids without exactly one "@" produce no work: "h1@a1" gives hook h1 and app a1, while
        // "h1@a1@x" is dropped.
        if (requestIdData.size == 2) {
            val hookId = requestIdData[0]
            val appId = requestIdData[1]
            Log.e("hook", "${hookId} ${appId}")
            handleExecuteWebhookWorker(context, appId, hookId)
        }
    }

    private fun handleExecuteWebhookWorker(context: Context, appId: String, hookId: String) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // A retried run waits on a linear backoff of 60 seconds times the attempt count.
        val workRequest = OneTimeWorkRequestBuilder<HandleGeofencingTriggerWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                60,
                TimeUnit.SECONDS
            )
            .setInputData(
                workDataOf(
                    "appId" to appId,
                    "hookId" to hookId,
                    "executeAt" to System.currentTimeMillis()
                )
            )
            .build()

        // REPLACE under a name built from both ids means a new trigger for the same hook and app
        // cancels any pending job, so it is not queued twice.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork("HandleGeofencingTriggerWorker_${hookId}_${appId}${hookId}", ExistingWorkPolicy.REPLACE, workRequest)
    }
}
