/*
 * Declares one callback method that forwards activity results with untyped result data.
 */
package com.welmevik

interface ActivityResultCallback {
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Any?)
}
