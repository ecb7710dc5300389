/*
 * Robolectric test that drives the GalraVik native module through a React session. It checks the
 * multiply promise, then lays out a BellaVik view tagged with a nativeID and asks the module for
 * the screen rectangle of that ID and of an unknown one. A single PromiseImpl sends both its
 * resolve and its reject values into one list, so results are read in call order, whichever
 * callback fired.
 */
package com.galravik

import android.view.View
import android.widget.FrameLayout
import co.veltador.appformulago.newarchitecture.RnSession
import co.veltador.appformulago.newarchitecture.RnTestApp
import com.bellavik.BellaVikWrapper
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Together with the xhdpi qualifier below, this fixes the density at 2, so each pixel value set
 * here comes back halved when the module reports it in dp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class, qualifiers = "xhdpi")
class GalraVikModuleTest {

    @Test
    fun multipliesAndMeasuresTheViewWithANativeIdInDp() {
        val rn = RnSession()
        val module = rn.context.getNativeModule(GalraVikModule::class.java)!!
        val results = mutableListOf<Any?>()
        val promise = PromiseImpl({ results.add(it[0]) }, { results.add(it[0]) })

        module.multiply(6.0, 7.0, promise)
        // Removing the first result empties the list, so the two location results that follow land
        // at indexes 0 and 1.
        assertEquals(42.0, results.removeAt(0))

        val pad = rn.createView<BellaVikWrapper>("BellaVikView", JavaOnlyMap.of("nativeID", "signature"))
        rn.activity.setContentView(FrameLayout(rn.activity).apply {
            addView(pad, FrameLayout.LayoutParams(300, 200).apply { leftMargin = 40; topMargin = 60 })
        })
        val content = rn.activity.window.decorView
        // Measuring and laying out the decor view by hand gives the pad its final position before
        // getLocationOnScreen reads it.
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        content.layout(0, 0, 800, 1200)
        val location = IntArray(2).also { pad.getLocationOnScreen(it) }

        module.locationOnScreen("signature", promise)
        module.locationOnScreen("nowhere", promise)
        val found = results[0] as ReadableMap
        // The 300 by 200 pixel frame comes back as 150 by 100 dp. x and y are the pad's on-screen
        // pixels (its margins plus where the decor puts the content), halved.
        assertEquals(listOf(location[0] / 2.0, location[1] / 2.0, 150.0, 100.0),
            listOf("x", "y", "width", "height").map { found.getDouble(it) })
        val missing = results[1] as ReadableMap
        // An ID that matches no view yields a map with all four values at zero.
        assertEquals(listOf(0.0, 0.0, 0.0, 0.0), listOf("x", "y", "width", "height").map { missing.getDouble(it) })
    }
}
