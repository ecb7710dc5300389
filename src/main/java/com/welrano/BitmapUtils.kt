package com.welrano

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class BitmapUtils {
    companion object {
        /**
         * Get sample bitmap
         *
         * @param filePath The path of the file
         * @return The sample bitmap
         */
        fun getBitmap(filePath: String?): Bitmap? {
            val options = BitmapFactory.Options()
            // Bounds-only pass: decodeFile fills outWidth/outHeight without allocating pixels, so
            // the source size is known before choosing a sample size.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            //Resize
            val widthMax = 100
            val heightMax = 100
            // Sample by the side that is further from its target size
            val sampleByHeight = Math.abs(options.outHeight - heightMax) >= Math.abs(options.outWidth - widthMax)
            //Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            // Sampling starts at 8192 pixels, since width*height*2 must reach 16384. For
            // 4000x3000: |3000-100| < |4000-100|, so width drives it; log2(4000/100) is about
            // 5.32, floor 5, giving inSampleSize 32.
            if (options.outHeight * options.outWidth * 2 >= 16384) {
                val sampleSize = Math.pow(
                    2.0,
                    Math.floor(
                        Math.log((if (sampleByHeight) options.outHeight else options.outWidth) * 1.0 / heightMax) / Math.log(
                            2.0
                        )
                    )
                ).toInt()
                options.inSampleSize = sampleSize
            }
            options.inTempStorage = ByteArray(512)
            return BitmapFactory.decodeFile(filePath, options)
        }

        /**
         * Resize the bitmap to save memory
         *
         * @param filePath  The original image path
         * @param maxWidth  The max Width of the output file
         * @param maxHeight The max Height of the output file
         * @return The resized bitmap
         */
        fun getResizedBitmap(
            filePath: String?,
            maxWidth: Int,
            maxHeight: Int
        ): Bitmap? {
            // A null path returns null without touching the decoder.
            return if (filePath != null) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)
                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)
                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false
                // ARGB_8888 keeps one full-colour int per pixel, which getPixels copies out.
                options.inPreferredConfig =
                    Bitmap.Config.ARGB_8888
                BitmapFactory.decodeFile(filePath, options)
            } else {
                null
            }
        }

        private fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1
            // Images already within both limits keep inSampleSize 1.
            if (width > reqWidth || height > reqHeight) {
                val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
                val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
                // The smaller rounded ratio wins, so the less oversized side is not shrunk far
                // below its limit. 3200x2400 against 800x600 gives 4 and 4, so 4.
                inSampleSize =
                    if (widthRatio < heightRatio) widthRatio else heightRatio
            }
            return inSampleSize
        }
    }
}
