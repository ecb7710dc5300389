/*
 * Runs as a WorkManager job that registers a push token for this device. It reads ANDROID_ID and
 * the device name from system settings and the token from input data. It passes them to
 * submitUserPushToken and maps the boolean reply to success or failure.
 */
package co.veltador.appformulago.data.service

import androidx.hilt.work.HiltWorker
import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.veltador.appformulago.domain.repository.AuthRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject

@HiltWorker
class SubmitDeviceTokenWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {
    @Inject
    lateinit var authRepository: AuthRepository

    override suspend fun doWork(): Result {
        val androidId = Settings.Secure.getString(
            applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Null when the enqueuer put no value under TOKEN; it is passed on unchanged.
        val token = inputData.getString(TOKEN)

        Log.e("SubmitDeviceTokenWorker", "doWork: $androidId ${Settings.Global.getString(applicationContext.contentResolver, Settings.Global.DEVICE_NAME)}")

        val submitResult = authRepository.submitUserPushToken(
            androidId!!,
            token,
            Settings.Global.getString(applicationContext.contentResolver, Settings.Global.DEVICE_NAME)
        )

        // Result.failure ends this work request without a retry; only a true reply counts as
        // success.
        return if (submitResult) {
            Result.success()
        } else {
            Result.failure()
        }
    }

    companion object {
        /**
         * Input data key under which the enqueuing code must store the push token.
         */
        const val TOKEN = "token"
    }
}
