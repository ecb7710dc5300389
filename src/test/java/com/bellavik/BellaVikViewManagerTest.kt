/*
 * Creates a BellaVikView through an RnSession with background, stroke colour and signatureFontSize
 * props, lays it out at 300 by 120, and drives its signature pad with raw touch events. A drag
 * must emit DragEvent with dragged true and then false, and must draw one path in the stroke
 * colour, with the font size as the stroke width. The save command must emit a SaveEvent whose
 * file bytes equal its base64 data. The reset command must leave nothing drawn.
 */
package com.bellavik

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import co.veltador.appformulago.newarchitecture.RnSession
import co.veltador.appformulago.newarchitecture.RnTestApp
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class)
class BellaVikViewManagerTest {

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * Draws the view onto a fresh bitmap the size of the view and returns the shadow canvas, which
     * records each path and paint drawn.
     */
    private fun drawing(view: View) = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        .also { view.draw(it) }.let { shadowOf(it) }

    @Test
    fun signatureIsDrawnSavedAndResetWithDragAndSaveEvents() {
        val rn = RnSession()
        val wrapper = rn.createView<BellaVikWrapper>("BellaVikView",
            JavaOnlyMap.of("backgroundColor", "#EEEEEE", "strokeColor", "#FF0000", "signatureFontSize", 6.0))
        // Exact measure and layout give the pad a non-zero size, which createBitmap in drawing
        // needs.
        wrapper.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        wrapper.layout(0, 0, 300, 120)
        assertEquals(Color.parseColor("#EEEEEE"), (wrapper.background as ColorDrawable).color)
        val pad = wrapper.signatureView

        touch(pad, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(pad, MotionEvent.ACTION_MOVE, 100f, 60f)
        touch(pad, MotionEvent.ACTION_UP, 200f, 100f)
        // The three touches must yield exactly two drag events, in the order true then false.
        assertEquals(listOf(true, false), rn.events(DragEvent.EVENT_NAME).map { it.payload!!.getBoolean("dragged") })
        val stroke = drawing(pad)
        assertEquals(1, stroke.pathPaintHistoryCount)
        assertEquals(Color.RED, stroke.getDrawnPathPaint(0).color)
        // A signatureFontSize of 6.0 becomes a stroke width of 6.
        assertEquals(6f, stroke.getDrawnPathPaint(0).strokeWidth)

        rn.manager<BellaVikViewManager>("BellaVikView").receiveCommand(wrapper, "save", null)
        val saved = rn.events(SaveEvent.EVENT_NAME).single().payload!!
        val file = File(saved.getString("imagePath")!!)
        // The image is decoded with NO_WRAP and must match the saved file byte for byte.
        assertArrayEquals(file.readBytes(), Base64.decode(saved.getString("dataImage"), Base64.NO_WRAP))

        rn.manager<BellaVikViewManager>("BellaVikView").receiveCommand(wrapper, "reset", null)
        // A fresh drawing after reset records no paths at all.
        assertEquals(0, drawing(pad).pathPaintHistoryCount)
    }
}
