/*
 * Extends the ZXing scanner view with result listeners, frame sizing, and stored flash and
 * autofocus settings. The view is its own result handler: handleResult passes each decoded text to
 * every registered listener and resumes the preview. isCameraStarted ties startCameraPreview,
 * stopCamera and detaching together, so starts are not repeated and settings made before a start
 * are applied when it starts. A Choreographer callback lays out the children on each frame while
 * attached.
 */
package com.welrano

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.Choreographer
import android.view.ViewGroup

import com.google.zxing.Result

import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeScannerView : ZXingScannerView, ZXingScannerView.ResultHandler{

    /**
     * Cleared on detach, so listeners must be added again after the view is reattached.
     */
    private val callBacks                   = mutableListOf<((code: String) -> Unit)>()
    private var viewFinder                  : BarcodeViewFinder? = null
    private var frameWidth                  : Int? = null
    private var frameHeight                 : Int? = null
    /**
     * True between startCameraPreview and stopCamera or detach; blocks repeated starts.
     */
    private var isCameraStarted             = false
    private var flashEnabled                = false
    private var autoFocusEnabled            = false

    constructor (context: Context?): super(context) {
        setResultHandler(this)
        setupLayoutHack()
        setIsBorderCornerRounded(true)
        setBorderCornerRadius(10)
    }

    constructor (context: Context?, attrs: AttributeSet?): super(context, attrs) {
        setResultHandler(this)
        setupLayoutHack()
        setIsBorderCornerRounded(true)
        setBorderCornerRadius(10)
    }

    /**
     * Creates the BarcodeViewFinder on the first call and returns that same instance afterwards,
     * so the frame setters act on one finder.
     */
    override fun createViewFinderView(context: Context): IViewFinder {
        viewFinder.let {
            if (it == null) viewFinder = BarcodeViewFinder(context)
        }
        return viewFinder!!
    }

    /**
     * The stored height, or else the finder's current height, is kept: with frameHeight null and a
     * finder 300 high, setFrameWidth(200) gives params of 200 by 300. Before the finder exists the
     * width is only stored.
     */
    fun setFrameWidth(width: Int) {
        frameWidth = width
        viewFinder?.layoutParams?.let {
            viewFinder?.layoutParams = ViewGroup.LayoutParams(width, frameHeight ?: it.height)
        }
        viewFinder?.setFrameWidth(width)
    }

    fun setFrameHeight(height: Int) {
        frameHeight = height
        viewFinder?.layoutParams?.let {
            viewFinder?.layoutParams = ViewGroup.LayoutParams(frameWidth ?: it.width, height)
        }
        viewFinder?.setFrameHeight(height)
    }

    // Measures and lays out the children by hand on every frame
    private val layoutHack = object: Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            manuallyLayoutChildren()
            viewTreeObserver.dispatchOnGlobalLayout()
            // Reposts itself on every frame, for example about 60 times a second on a 60 Hz
            // display, while the view is attached; attaching starts it again.
            if (isAttachedToWindow) Choreographer.getInstance().postFrameCallback(this)
        }
    }

    private fun setupLayoutHack() {
        // Removed first, so that the callback is posted once.
        Choreographer.getInstance().removeFrameCallback(layoutHack)
        Choreographer.getInstance().postFrameCallback(layoutHack)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupLayoutHack()
    }

    /**
     * Each child is measured at exactly this view's measured size and placed at the top-left
     * corner, so every child covers the whole view.
     */
    fun manuallyLayoutChildren() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }

    /**
     * Stored for startCameraPreview; applied at once only if the camera is already running.
     */
    fun setFlashModeEnabled(enabled: Boolean) {
        flashEnabled = enabled
        if (isCameraStarted) setFlash(enabled)
    }

    fun setAutoFocusEnabled(enabled: Boolean) {
        autoFocusEnabled = enabled
        if (isCameraStarted) setAutoFocus(enabled)
    }

    /**
     * Duplicates are found by equality, so adding the same lambda instance twice keeps one entry.
     */
    fun setOnResultListener(callBack: (code: String) -> Unit) {
        if (callBacks.contains(callBack).not()) callBacks.add(callBack)
    }

    /**
     * A null result or text calls no listener, but the preview is resumed either way so scanning
     * continues.
     */
    override fun handleResult(rawResult: Result?) {
        val code = rawResult?.text

        if (code != null) callBacks.forEach { it.invoke(code) }
        resumeCameraPreview(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callBacks.clear()
        isCameraStarted = false
    }

    fun startCameraPreview() {
        // Returns early without camera permission or when already started, so repeated resumes do
        // not restart the camera; the stored flash and autofocus settings are applied after it
        // starts.
        if (!hasCameraPermission() || isCameraStarted) return
        setResultHandler(this)
        isCameraStarted = true
        startCamera()
        setFlash(flashEnabled)
        setAutoFocus(autoFocusEnabled)
    }

    /**
     * Clearing the flag lets the next startCameraPreview run again.
     */
    override fun stopCamera() {
        super.stopCamera()
        isCameraStarted = false
    }

    private fun hasCameraPermission(): Boolean {
        return context.isPermissionAlreadyPermit(Manifest.permission.CAMERA)
    }
}
