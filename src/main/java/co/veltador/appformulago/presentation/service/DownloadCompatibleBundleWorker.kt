/*
 * Runs as a background job that downloads a zipped bundle from a URL in its input data and unpacks
 * it under the app's files directory. It records the bundle's hash and version only after the
 * unpack succeeds. doWork reads the three companion keys, calls downloadFile, and then picks
 * success, retry or failure from the result and the attempt count.
 */
package co.veltador.appformulago.presentation.service

import androidx.hilt.work.HiltWorker
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.veltador.appformulago.domain.usecase.SaveNewBundleHash
import co.veltador.appformulago.filemanager.ZipUtils
import co.veltador.appformulago.presentation.PREFIX_BUNDLE_FOLDER_SAVE
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@HiltWorker
class DownloadCompatibleBundleWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters
) : CoroutineWorker(appContext, workerParameters) {

  @Inject lateinit var saveNewBundleHash: SaveNewBundleHash

  companion object {
    const val INPUT_DATA_URL = "BUNDLE_URL"
    const val INPUT_DATA_ANDROID_BUNDLE_HASH = "BUNDLE_HASH"
    const val INPUT_DATA_ANDROID_BUNDLE_VERSION = "BUNDLE_VERSION"
  }

  override suspend fun doWork(): Result {
    // A missing key fails the job without retrying, because a retry would read the same input
    // data.
    val url = inputData.getString(INPUT_DATA_URL) ?: return Result.failure()
    val bundleHash = inputData.getString(INPUT_DATA_ANDROID_BUNDLE_HASH) ?: return Result.failure()
    val bundleVersion = inputData.getString(INPUT_DATA_ANDROID_BUNDLE_VERSION) ?: return Result.failure()

    val downloaded = downloadFile(applicationContext, url)

    // Because the hash is saved only after a successful unzip, a failed download leaves the
    // recorded hash unchanged.
    if (downloaded) {
      saveNewBundleHash(bundleHash, bundleVersion)
      return Result.success()
    }

    // runAttemptCount starts at 0, so counts 0, 1 and 2 retry and count 3 fails, which allows four
    // attempts in all.
    if (this.runAttemptCount >= 3) {
      return Result.failure()
    } else {
      return Result.retry()
    }
  }

  // Downloads the zipped bundle and extracts it into the FormulaBundle folder
  suspend fun downloadFile(context: Context, fileUrl: String): Boolean =
    withContext(Dispatchers.IO) {
      val client = OkHttpClient()
      val request: Request = Request.Builder().url(fileUrl).build()
      var result = false

      val formulaBundleDestFolder: File = File(context.filesDir, PREFIX_BUNDLE_FOLDER_SAVE)
      if (!formulaBundleDestFolder.exists()) {
        formulaBundleDestFolder.mkdirs()
      }

      // A failed request (offline, timeout) is a failed download, which doWork retries.
      val response: Response = try {
        client.newCall(request).execute()
      } catch (e: IOException) {
        return@withContext false
      }

      // use closes the body even when unzipping throws.
      response.body?.use {
        // With no response body the block is skipped and result stays false, which doWork treats
        // as a retryable failure.
        result = ZipUtils.unzip(it.byteStream(), formulaBundleDestFolder.path)
      }

      return@withContext result
    }
}
