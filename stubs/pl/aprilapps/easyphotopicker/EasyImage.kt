// Stand-in for EasyImage (pl.aprilapps:easyimage, not served): picks images through the system's
// gallery (ACTION_GET_CONTENT) and camera (ACTION_IMAGE_CAPTURE) intents and hands back files
// copied from the result into the app's cache. Only the members the app calls.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File

enum class ChooserType { CAMERA_AND_GALLERY, CAMERA_AND_DOCUMENTS }

enum class MediaSource { GALLERY, CAMERA_IMAGE }

class MediaFile(val file: File)

abstract class DefaultCallback : EasyImage.Callbacks {
    override fun onImagePickerError(error: Throwable, source: MediaSource) {}
    override fun onCanceled(source: MediaSource) {}
}

class EasyImage private constructor(
    private val chooserTitle: String,
    private val folderName: String,
    private val allowMultiple: Boolean,
    private val chooserType: ChooserType,
) {
    interface Callbacks {
        fun onImagePickerError(error: Throwable, source: MediaSource)
        fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource)
        fun onCanceled(source: MediaSource)
    }

    fun openChooser(activity: Activity) {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        if (chooserType == ChooserType.CAMERA_AND_DOCUMENTS) pick.setAction(Intent.ACTION_OPEN_DOCUMENT)
        // Without EXTRA_OUTPUT the camera returns its picture as a Bitmap in the "data" extra.
        val chooser = Intent.createChooser(pick, chooserTitle)
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        activity.startActivityForResult(chooser, REQUEST_CHOOSER)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?, activity: Activity, callbacks: Callbacks) {
        if (requestCode != REQUEST_CHOOSER) return
        val camera = resultIntent?.data == null && resultIntent?.clipData == null
        val source = if (camera) MediaSource.CAMERA_IMAGE else MediaSource.GALLERY
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source)
            return
        }
        try {
            val folder = File(activity.cacheDir, folderName).apply { mkdirs() }
            val files = if (camera) {
                // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns only a small thumbnail here,
                // so camera files from this stub are low resolution, unlike EasyImage, which has
                // the camera write a full-size photo to a file.
                val bitmap = resultIntent?.extras?.get("data") as? Bitmap
                    ?: throw IllegalStateException("No image returned")
                val file = File(folder, "camera_${System.currentTimeMillis()}.jpg")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                listOf(MediaFile(file))
            } else {
                val clip = resultIntent!!.clipData
                val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri }
                else listOf(resultIntent.data!!)
                uris.map { uri -> MediaFile(copyToCache(activity, uri, folder)) }
            }
            callbacks.onMediaFilesPicked(files.toTypedArray(), source)
        } catch (e: Exception) {
            callbacks.onImagePickerError(e, source)
        }
    }

    private fun copyToCache(activity: Activity, uri: Uri, folder: File): File {
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "image"
        val file = File(folder, "${System.currentTimeMillis()}_$name")
        val input = activity.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Cannot open $uri")
        input.use { i -> file.outputStream().use { i.copyTo(it) } }
        return file
    }

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var chooserTitle = ""
        private var folderName = "EasyImage"
        private var allowMultiple = false
        private var chooserType = ChooserType.CAMERA_AND_DOCUMENTS

        fun setChooserTitle(chooserTitle: String) = apply { this.chooserTitle = chooserTitle }
        fun setFolderName(folderName: String) = apply { this.folderName = folderName }
        fun setChooserType(chooserType: ChooserType) = apply { this.chooserType = chooserType }
        fun allowMultiple(allowMultiple: Boolean) = apply { this.allowMultiple = allowMultiple }
        // Copies stay in the app's cache; nothing is written to the public gallery.
        fun setCopyImagesToPublicGalleryFolder(copyImagesToPublicGalleryFolder: Boolean) = this
        fun build() = EasyImage(chooserTitle, folderName, allowMultiple, chooserType)
    }

    private companion object {
        const val REQUEST_CHOOSER = 0x3479
    }
}
