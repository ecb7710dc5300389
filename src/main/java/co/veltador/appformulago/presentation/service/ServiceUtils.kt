/*
 * Schedules two kinds of background bundle work through WorkManager: fetching the latest
 * compatible bundle, and downloading a given bundle by URL, version and hash. Each call builds a
 * one-time request that waits for a network connection and retries with exponential backoff. The
 * request is then enqueued under a fixed unique name, so a newer call replaces pending work of the
 * same kind.
 */
package co.veltador.appformulago.presentation.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.util.concurrent.TimeUnit

object ServiceUtils {

    fun fetchLatestCompatibleBundle(context: Context) {
        val constraints =
            Constraints.Builder()
                .setRequiredNetworkType(
                    NetworkType.CONNECTED
                )
                .build()
        // Backoff starts at 10 seconds and doubles per retry under WorkManager's exponential
        // policy: 10, 20, 40 seconds, and so on.
        val request = OneTimeWorkRequest.Builder(FetchLatestCompatibleBundleWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                10L,
                TimeUnit.SECONDS
            )
            .build()

        with(WorkManager.getInstance(context)) {
            // REPLACE cancels any unfinished work with this name, so two quick calls leave only
            // the second request queued.
            enqueueUniqueWork(
                "FetchLatestCompatibleBundleWorker",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }

    fun downloadLatestCompatibleBundle(
        context: Context,
        bundleFileUrl: String,
        bundleVersion: String,
        androidBundleHash: String
    ) {
        val constraints =
            Constraints.Builder()
                .setRequiredNetworkType(
                    NetworkType.CONNECTED
                )
                .build()
        // The worker's own key constants are used here so that it can read back the URL, hash and
        // version from its input data.
        val request = OneTimeWorkRequest.Builder(DownloadCompatibleBundleWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                10L,
                TimeUnit.SECONDS
            )
            .setInputData(
                workDataOf(
                    DownloadCompatibleBundleWorker.INPUT_DATA_URL to bundleFileUrl,
                    DownloadCompatibleBundleWorker.INPUT_DATA_ANDROID_BUNDLE_HASH to androidBundleHash,
                    DownloadCompatibleBundleWorker.INPUT_DATA_ANDROID_BUNDLE_VERSION to bundleVersion
                )
            )
            .build()

        with(WorkManager.getInstance(context)) {
            // This uses a name separate from the fetch job, so replacing a download never cancels
            // a pending fetch.
            enqueueUniqueWork(
                "DownloadCompatibleBundleWorker",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }
}
