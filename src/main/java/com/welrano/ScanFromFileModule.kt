/*
 * Decodes a barcode from an image file for JavaScript callers: the file is downscaled, its pixels
 * are handed to ZXing, and the promise settles with the decoded text or null.
 */
package com.welrano

import android.graphics.Bitmap
import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

@ReactModule(name = ScanFromFileModule.NAME)
class ScanFromFileModule(reactContext: ReactApplicationContext) :
    NativeScanQRFileSpec(reactContext) {

    override fun getName(): String {
        return ScanFromFileModule.NAME
    }

    companion object {
        const val NAME = "ScanQRFile"
    }

    /**
     * Every failure, including a null or unreadable path and an image with no barcode, resolves
     * the promise with null rather than rejecting it.
     */
    override fun scan(filePath: String?, promise: Promise?) {
        try {
            // For example, a 4000x3000 image gives ratios 5 and 5, so inSampleSize is 5, which the
            // decoder may round down to a power of two.
            val bitmap: Bitmap? = BitmapUtils.getResizedBitmap(filePath, 800, 600)
            if (bitmap == null) {
                promise?.resolve(null)
                return
            }
            //获取Bitmap里所有的像素数据
            val width = bitmap.width
            val height = bitmap.height
            // Holds one ARGB int per pixel with a row stride equal to the width, which is the
            // layout RGBLuminanceSource reads.
            val pixData = IntArray(width * height)
            bitmap.getPixels(pixData, 0, width, 0, 0, width, height)

            val source: RGBLuminanceSource = RGBLuminanceSource(width, height, pixData)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            val reader: MultiFormatReader = MultiFormatReader()

            Log.e("ScanFromFileModule", "scan: " + binaryBitmap.width + " " + binaryBitmap.height)
            val result = reader.decodeWithState(binaryBitmap)

            Log.e("ScanFromFileModule", "result: " + result.text)

            bitmap.recycle()

            promise?.resolve(result.text)
        } catch (e: Throwable) {
            e.printStackTrace()
            promise?.resolve(null)
        }
    }
}
