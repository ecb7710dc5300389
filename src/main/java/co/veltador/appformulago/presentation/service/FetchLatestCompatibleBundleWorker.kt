/*
 * Runs as a background job that looks up the newest bundle for this build's runtime version. When
 * that bundle's hash differs from the stored one, it hands the download to ServiceUtils. A null
 * lookup retries up to the attempt limit.
 */
package co.veltador.appformulago.presentation.service

import androidx.hilt.work.HiltWorker
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.veltador.appformulago.BuildConfig
import co.veltador.appformulago.domain.usecase.GetCurrentBundleHash
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Inject

@HiltWorker
class FetchLatestCompatibleBundleWorker @AssistedInject constructor(
  @Assisted appContext: Context,
  @Assisted workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

  @Inject lateinit var getCurrentBundleHash: GetCurrentBundleHash
  @Inject lateinit var getLatestCompatibleBundle: GetLatestCompatibleBundle

  override suspend fun doWork(): Result {

    val latestCompatibleBundle = getLatestCompatibleBundle.load(BuildConfig.FORMULA_RUNTIME_VERSION)

    if (latestCompatibleBundle == null) {
      // This uses the same limit as the download worker: attempts 0 to 2 retry and the fourth
      // fails.
      if (this.runAttemptCount >= 3) {
        return Result.failure()
      } else {
        return Result.retry()
      }
    }

    val latestBundleHashToDownload = latestCompatibleBundle.androidBundleHash
    val currentBundleHash = getCurrentBundleHash()

    if (latestBundleHashToDownload != currentBundleHash) {
      // download bundle
      val androidBundlePath =
        "${BuildConfig.BASE_BUNDLE_API_URL}/v1${latestCompatibleBundle.androidBundlePath}"
      // The URL is the base address, then /v1, then the bundle path with no separator added, so
      // androidBundlePath must begin with a slash.
      ServiceUtils.downloadLatestCompatibleBundle(
        applicationContext,
        androidBundlePath,
        latestCompatibleBundle.bundleVersion,
        latestBundleHashToDownload
      )
    }

  // The job reports success whether or not a download was handed off, and it ignores anything the
  // ServiceUtils call returns.
  return Result.success()
  }
}
