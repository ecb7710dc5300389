/*
 * Starts the scanner preview on resume and stops the camera on pause. onCameraPermissionGranted
 * starts it once permission arrives, since startCameraPreview does nothing without permission.
 */
package com.welrano

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BarcodeScannerListener(private val scannerView: BarcodeScannerView): DefaultLifecycleObserver {
    fun onCameraPermissionGranted() {
        scannerView.startCameraPreview()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        scannerView.startCameraPreview()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        scannerView.stopCamera()
    }
}
