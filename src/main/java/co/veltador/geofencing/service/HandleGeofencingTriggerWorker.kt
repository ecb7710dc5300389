/*
 * Background job that sends the webhook for one geofence trigger. It reads hookId, appId and
 * executeAt from its input data. It looks the hook up through AppHookRepository to get its team
 * id, then asks the repository to execute it.
 */
package co.veltador.geofencing.service

import androidx.hilt.work.HiltWorker
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.veltador.geofencing.repository.AppHookRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject

@HiltWorker
internal class HandleGeofencingTriggerWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    @Inject
    lateinit var appHookRepository: AppHookRepository

    override suspend fun doWork(): Result {
        val hookId = inputData.getString("hookId") ?: return Result.failure()
        val appId = inputData.getString("appId") ?: return Result.failure()
        val executeAt = inputData.getLong("executeAt", System.currentTimeMillis())
        val appHook = appHookRepository.getAppHookByHookId(hookId, appId) ?: return Result.failure()

        // Missing input or an unknown hook fails permanently. Any throwable while executing
        // returns retry, so WorkManager reruns the job with the receiver's backoff.
        try {
            appHookRepository.executeHook(appHook.teamId, appId, hookId, executeAt)
        } catch (e: Throwable) {
            Log.e("error hook", e.message.toString())
            return Result.retry()
        }

        return Result.success()
    }
}
