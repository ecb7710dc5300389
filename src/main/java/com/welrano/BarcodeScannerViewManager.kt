/*
 * Creates the React Native barcode scanner views, passes JS props to each view, and reports scan
 * results to JS as direct events. On creation it may ask the current activity for camera
 * permission. It routes each view's result listener through the event dispatcher for the view's id
 * and attaches a BarcodeScannerListener as a lifecycle observer when the activity is an
 * AppCompatActivity. barCodeListeners keeps each view's listener so onDropViewInstance can stop
 * the camera and detach that observer. Every view made in createViewInstance should therefore
 * leave through onDropViewInstance.
 */
package com.welrano

import android.Manifest
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.BarcodeScannerViewManagerDelegate
import com.facebook.react.viewmanagers.BarcodeScannerViewManagerInterface
import com.google.zxing.BarcodeFormat

@ReactModule(name = BarcodeScannerViewManager.NAME)
class BarcodeScannerViewManager(
  private val appContext: ReactApplicationContext,
) : SimpleViewManager<BarcodeScannerView>(),
  PermissionListener,
  BarcodeScannerViewManagerInterface<BarcodeScannerView> {

  /**
   * The generated delegate applies incoming props by calling the matching set methods of the
   * interface implemented here.
   */
  private val mDelegate: ViewManagerDelegate<BarcodeScannerView> =
    BarcodeScannerViewManagerDelegate(this)
  /**
   * The lifecycle observer of each view, removed when its view is dropped.
   */
  private val barCodeListeners = mutableMapOf<BarcodeScannerView, BarcodeScannerListener>()

  override fun getDelegate(): ViewManagerDelegate<BarcodeScannerView> {
    return mDelegate
  }

  override fun getName(): String {
    return NAME
  }

  override fun createViewInstance(context: ThemedReactContext): BarcodeScannerView {
    // currentActivity may be null, and then no permission request is made and no lifecycle
    // observer is attached, but the view is still created.
    val activity = appContext.currentActivity

    if (activity != null &&
      !activity.isPermissionAlreadyPermit(Manifest.permission.CAMERA)
    ) {
      // Only a PermissionAwareActivity can take the request; the answer comes back to
      // onRequestPermissionsResult on this manager.
      if (activity is PermissionAwareActivity) {
        activity.requestPermissions(
          arrayOf(Manifest.permission.CAMERA),
          CAMERA_PERMISSION_REQUEST_CODE,
          this
        )
      }
    }

    val view = BarcodeScannerView(context)
    // The lambda reads view.id when a result arrives, and the safe call skips the dispatch when no
    // dispatcher is found for that id.
    view.setOnResultListener { result ->
      UIManagerHelper.getEventDispatcherForReactTag(
        context,
        view.id
      )?.dispatchEvent(ScanResultEvent(view.id, result))
    }
    val listener = BarcodeScannerListener(view)
    // The listener is stored below even when it was not attached, so onDropViewInstance always
    // finds an entry for the view.
    if (activity != null && activity is AppCompatActivity) {
      activity.lifecycle.addObserver(listener)
    }

    barCodeListeners[view] = listener
    return view
  }

  @ReactProp(name = "frameWidth")
  override fun setFrameWidth(view: BarcodeScannerView?, frameWidth: Int) {
    if (view != null)
      view.setFrameWidth(frameWidth)
  }

  @ReactProp(name = "frameBorderColor")
  override fun setFrameBorderColor(view: BarcodeScannerView?, value: String?) {
    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or known color names and
    // throws IllegalArgumentException for anything else.
    if (value != null && view != null)
      view.setBorderColor(Color.parseColor(value))
  }

  @ReactProp(name = "frameHeight")
  override fun setFrameHeight(view: BarcodeScannerView?, frameHeight: Int) {
    if (view != null)
      view.setFrameHeight(frameHeight)
  }

  @ReactProp(name = "autoFocusEnabled")
  override fun setAutoFocusEnabled(view: BarcodeScannerView, enabled: Boolean) {
    view.setAutoFocusEnabled(enabled)
  }

  @ReactProp(name = "acceptFormats")
  override fun setAcceptFormats(view: BarcodeScannerView, acceptFormats: ReadableMap?) {
    // A null map leaves the view's current formats unchanged.
    if (acceptFormats != null) {
      val barcodeFormats = parseAcceptFormats(acceptFormats)
      // If there are any valid acceptedFormats provided, use them
      // However, if none are provided (acceptedFormats is an empty array) then accept all formats
      if (barcodeFormats.isNotEmpty()) {
        view.setFormats(barcodeFormats)
      } else {
        view.setFormats(BarcodeFormat.values().toMutableList())
      }
    }
  }

  /**
   * Maps each acceptedFormats string to a BarcodeFormat by exact, case-sensitive enum name. For
   * example, ["QR_CODE", "qr", "EAN_13"] gives [QR_CODE, EAN_13]. A missing key or any error while
   * reading yields an empty list, which setAcceptFormats treats as accepting every format.
   */
  private fun parseAcceptFormats(acceptFormats: ReadableMap): List<BarcodeFormat> {
    val barcodeFormats = BarcodeFormat.values()
    val barcodeMapping = barcodeFormats.associateBy {
      it.name
    }
    return runCatching {
      acceptFormats.getArray("acceptedFormats")?.let { array ->
        (0 until array.size()).mapNotNull { index ->
          val key: String = array.getString(index)
          barcodeMapping[key]
        }
      } ?: emptyList()
    }.getOrNull().orEmpty()
  }

  @ReactProp(name = "flashModeEnabled")
  override fun setFlashModeEnabled(view: BarcodeScannerView, enabled: Boolean) {
    view.setFlashModeEnabled(enabled)
  }

  /**
   * Returns true for every request code and never reads grantResults, so a grant or denial causes
   * no action here.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permission: Array<String>,
    grantResults: IntArray
  ): Boolean {
    return true
  }

  /**
   * The camera is stopped before the observer is removed. remove returns null for a view that was
   * never registered, and then detaching is skipped. The observer is removed from whatever
   * activity is current at drop time.
   */
  override fun onDropViewInstance(view: BarcodeScannerView) {
    view.stopCamera()
    barCodeListeners.remove(view)?.let { observer ->
      val activity = appContext.currentActivity
      if (activity != null && activity is AppCompatActivity) {
        activity.lifecycle.removeObserver(observer)
      }
    }
    super.onDropViewInstance(view)
  }

  /**
   * Exposes ScanResultEvent.EVENT_NAME to JS as the onScanResultListener prop.
   */
  override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
    return MapBuilder.of(
      ScanResultEvent.EVENT_NAME,
      MapBuilder.of("registrationName", "onScanResultListener")
    )
  }

  companion object {
    const val NAME = "BarcodeScannerView"
    /**
     * Sent with the camera request; onRequestPermissionsResult does not compare it.
     */
    private const val CAMERA_PERMISSION_REQUEST_CODE = 10
  }
}
