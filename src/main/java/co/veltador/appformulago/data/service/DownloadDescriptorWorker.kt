/*
 * Background job that takes an app id and a last-updated timestamp from its input data, fetches
 * that app's descriptor through the repository and stores it locally. A missing input or a null
 * descriptor ends the work with a failure result, which WorkManager does not retry, and nothing is
 * saved.
 */
package co.veltador.appformulago.data.service

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import co.veltador.appformulago.domain.repository.DescriptorRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import javax.inject.Inject

@HiltWorker
class DownloadDescriptorWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

    /**
     * Filled by field injection, not by the assisted constructor; reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var descriptorRepository: DescriptorRepository

    override suspend fun doWork(): Result {
        val appId = inputData.getString(APP_ID_INPUT_DATA)
            ?: return Result.failure()

        // The stored lastUpdatedAt comes from this input, not from the fetched descriptor.
        val descriptorLastUpdatedAt = inputData.getString(LAST_UPDATED_AT_INPUT_DATA)
            ?: return Result.failure()

        val descriptor = descriptorRepository.getAppDescriptor(appId)
            ?: return Result.failure()

        descriptorRepository.saveLocalDescriptor(
            descriptorId = descriptor.descriptorId,
            content = descriptor.descriptorContentJson,
            appId = appId,
            bundleVersion = descriptor.bundleVersion,
            createdAt = descriptor.createdAt,
            lastUpdatedAt = descriptorLastUpdatedAt,
        )

        return Result.success()
    }

    companion object {
        /**
         * Input-data keys; whoever enqueues this worker must use these same constants.
         */
        const val APP_ID_INPUT_DATA = "appId"
        const val LAST_UPDATED_AT_INPUT_DATA = "descriptorLastUpdatedAt"
    }
}
