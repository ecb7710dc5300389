/*
 * Turns a view into a bitmap and stores a bitmap in two forms at once. The file form is written to
 * the app's cache directory. The text form is a base64 string of the same compressed bytes. Both
 * are returned together as a SignatureResult. loadBitmapFromView needs a view that is already laid
 * out with a non-zero size.
 */
package com.bellavik

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class BitmapUtils {
    /**
     * resultPath is the written file's path, and encoded is base64 of the same format and quality
     * written to that file.
     */
    data class SignatureResult(val resultPath: String, val encoded: String)

    companion object {
        const val MAX_HEIGHT = 500

        /**
         * The bitmap is compressed twice with identical settings, once into the file and once into
         * memory. FileOutputStream truncates any earlier file with the same name. With PNG the
         * quality value is ignored because the format is lossless.
         */
        @Throws(FileNotFoundException::class)
        fun saveImageToStorage(
            context: Context,
            bitmap: Bitmap,
            filename: String = "signature_capture.png",
            quality: Int = 100,
            bitmapFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
        ): SignatureResult? {
            val file = createDocumentFile(context, filename);
            if (file == null) {
                return null
            }
            FileOutputStream(file).use { out ->
                bitmap.compress(bitmapFormat, quality, out);
            }
            ByteArrayOutputStream().use { outputStream ->
                bitmap.compress(bitmapFormat, quality, outputStream);
                // NO_WRAP keeps the base64 output on a single line with no inserted newlines.
                val encoded = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
                return SignatureResult(file.path, encoded);
            }
        }

        private fun createDocumentFile(context: Context, fileName: String): File {
            val file = File(context.cacheDir, fileName);
            // The file is only marked for deletion when the VM exits normally; it stays in the
            // cache until then.
            file.deleteOnExit();

            return file;
        }

        /**
         * The bitmap takes the view's current width and height. Bitmap.createBitmap throws
         * IllegalArgumentException if either is 0, for example for a view not yet measured.
         */
        fun loadBitmapFromView(view: View): Bitmap {
            val bitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
            val canvas = Canvas(bitmap);
            // Lays the view out again within its own current bounds before drawing it onto the
            // bitmap's canvas.
            view.layout(
                view.left,
                view.top,
                view.right,
                view.bottom
            );
            view.draw(canvas)
            return bitmap;
        }

    }
}
