/*
 * Schedules a one-off background submission of a push token by handing it to
 * SubmitDeviceTokenWorker. The request waits for a network connection and carries the token as
 * input data. It is enqueued under a fixed unique name.
 */
package co.veltador.appformulago.data.service

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import co.veltador.appformulago.domain.PushTokenService

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class FirebaseMessagePushTokenService @Inject constructor(@ApplicationContext private val context: Context) : PushTokenService() {
    override fun execute(token: String?) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // The token may be null and is still put into the data.
        val data = Data.Builder()
            .putString(SubmitDeviceTokenWorker.TOKEN, token)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<SubmitDeviceTokenWorker>()
            .setConstraints(constraints)
            .setInputData(data)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

        // REPLACE with a fixed name cancels any earlier queued or running submission, so only the
        // latest token's request remains.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(
                "SubmitDeviceTokenWorker",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }
}
