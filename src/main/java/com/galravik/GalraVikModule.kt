/*
 * Gives JavaScript a promise-based module that multiplies two numbers and measures a view found by
 * its native ID. The measurement is returned in density-independent units.
 */
package com.galravik

import android.view.View
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.util.ReactFindViewUtil

class GalraVikModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val NAME = "GalraVik"
  }

  @ReactMethod
  fun multiply(a: Double, b: Double, promise: Promise) {
    promise.resolve(a * b)
  }

  @ReactMethod
  fun locationOnScreen(elementNativeId: String, promise: Promise) {
    val location = IntArray(2)

    // With no current activity the view stays null and the zero result below is returned.
    val activity = reactApplicationContext.currentActivity
    val view: View? = activity?.let {
      val root = it.window.decorView
      ReactFindViewUtil.findView(root, elementNativeId)
    }

    // A missing view resolves with all zeros instead of rejecting, so callers cannot tell it apart
    // from a zero-size view at the origin.
    if (view == null) {
      val empty = WritableNativeMap()
      empty.putDouble("x", 0.0)
      empty.putDouble("y", 0.0)
      empty.putDouble("width", 0.0)
      empty.putDouble("height", 0.0)
      promise.resolve(empty)
      return
    }

    view.getLocationOnScreen(location)

    // Pixels are divided by density, so with density 2.0 a view 300 px from the left and 200 px
    // wide yields x 150 and width 100.
    val density = view.context.resources.displayMetrics.density
    val result = WritableNativeMap()

    result.putDouble("x", (location[0] / density).toDouble())
    result.putDouble("y", (location[1] / density).toDouble())
    result.putDouble("width", view.width.toDouble() / density.toDouble())
    result.putDouble("height", view.height.toDouble() / density.toDouble())

    promise.resolve(result)
  }

  override fun getName(): String {
    return NAME
  }
}
