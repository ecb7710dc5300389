/*
 * Robolectric tests for the barcode scanner view, its view manager and the module that scans image
 * files. Format names from props must map to ZXing formats, with unknown names dropped and an
 * empty list meaning every format. Each scan result must become a ScanResultEvent. Each view must
 * add one lifecycle observer to the activity and take it away when dropped. The view must lay out
 * its children every frame only while attached. Decoding a file must give the text for a QR image
 * and null otherwise.
 */
package com.welrano

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleRegistry
import co.veltador.appformulago.newarchitecture.RnSession
import co.veltador.appformulago.newarchitecture.RnTestApp
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class)
class BarcodeScannerTest {

    @Test
    fun scannerAcceptsTheNamedFormatsAndSendsEachResult() {
        val rn = RnSession()
        shadowOf(rn.activity.application).grantPermissions(Manifest.permission.CAMERA)
        val scanner = rn.createView<BarcodeScannerView>("BarcodeScannerView", JavaOnlyMap.of(
            "acceptFormats", JavaOnlyMap.of("acceptedFormats", JavaOnlyArray.of("QR_CODE", "EAN_13", "NOT_A_FORMAT")),
            "frameWidth", 200.0, "frameHeight", 100.0, "frameBorderColor", "#00FF00"))
        // NOT_A_FORMAT is skipped without failing the prop, and the known names keep their given
        // order.
        assertEquals(listOf(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13), scanner.formats.toList())

        // Sends the prop again through the manager, the way a later React update arrives.
        rn.manager<BarcodeScannerViewManager>("BarcodeScannerView")
            .updateProperties(scanner, JavaOnlyMap.of("acceptFormats", JavaOnlyMap.of("acceptedFormats", JavaOnlyArray.of())))
        // An empty list turns on every BarcodeFormat, in enum order.
        assertEquals(BarcodeFormat.values().toList(), scanner.formats.toList())

        // Calls handleResult directly, so no camera frame is needed to produce a scan.
        scanner.handleResult(Result("hello", null, null, BarcodeFormat.QR_CODE))
        assertEquals(listOf("hello"), rn.events(ScanResultEvent.EVENT_NAME).map { it.payload!!.getString("value") })
    }

    @Test
    fun eachDroppedScannerTakesItsOwnLifecycleObserverAway() {
        val rn = RnSession()
        val lifecycle = rn.activity.lifecycle as LifecycleRegistry
        // Counts the observers the activity already has, so only the scanners' own are measured.
        val observers = lifecycle.observerCount
        val manager = rn.manager<BarcodeScannerViewManager>("BarcodeScannerView")
        val first = rn.createView<BarcodeScannerView>("BarcodeScannerView")
        val second = rn.createView<BarcodeScannerView>("BarcodeScannerView")
        assertEquals(observers + 2, lifecycle.observerCount)

        manager.onDropViewInstance(first)
        manager.onDropViewInstance(second)
        // Back to the starting count after two drops: each drop took away its own view's observer,
        // not one shared or last-added observer.
        assertEquals(observers, lifecycle.observerCount)
    }

    @Test
    fun theScannerLaysItsChildrenOutEachFrameOnlyWhileAttached() {
        // Frames come as the clock reaches each vsync, every 16 ms, as a display gives them (by
        // default the next frame runs at once, which a callback that posts itself never ends).
        ShadowChoreographer.setPostFrameCallbackDelay(16)
        val rn = RnSession()
        val scanner = rn.createView<BarcodeScannerView>("BarcodeScannerView")
        // Counts calls to layout on a child, which is how the scanner's per-frame work shows up.
        var layouts = 0
        scanner.addView(object : View(rn.activity) {
            override fun layout(l: Int, t: Int, r: Int, b: Int) {
                layouts++
                super.layout(l, t, r, b)
            }
        })
        // Advances the clock through 30 frames of 16 ms (480 ms) and returns how many child
        // layouts happened in that span.
        fun framesLaidOut(): Int {
            val before = layouts
            repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            return layouts - before
        }

        // The first round drains anything left from creating the view, so the next round shows the
        // steady state of a detached scanner.
        framesLaidOut()
        assertEquals(0, framesLaidOut())
        val content = rn.activity.findViewById<ViewGroup>(android.R.id.content)
        content.addView(scanner)
        // While attached, the scanner should lay out on most of the 30 frames; the threshold of
        // more than 10 allows for missed ones.
        assertTrue(framesLaidOut() > 10)
        content.removeView(scanner)
        // A frame callback posted before removal may still run once, so this round is discarded
        // before checking for zero.
        framesLaidOut()
        assertEquals(0, framesLaidOut())
    }

    @Test
    fun scanQrFileDecodesAnImageAndResolvesNullForAnythingElse() {
        val rn = RnSession()
        val module = rn.context.getNativeModule(ScanFromFileModule::class.java)!!
        // Encodes the text as a 240 by 240 QR matrix, paints set cells black and the rest white,
        // and writes it out as a PNG.
        val matrix = QRCodeWriter().encode("team-app://42", BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val qr = File(rn.activity.cacheDir, "qr.png").also { ImageIO.write(image, "png", it) }
        // A file that is not an image and a path with no file at all are both expected to give
        // null.
        val text = File(rn.activity.cacheDir, "note.txt").also { it.writeText("not an image") }

        val results = mutableListOf<Any?>()
        // The results are read right after this loop with no wait, so scan is expected to settle
        // each promise before it returns.
        listOf(qr.path, text.path, File(rn.activity.cacheDir, "missing.png").path).forEach { path ->
            module.scan(path, PromiseImpl({ results.add(it[0]) }, { results.add(it[0]) }))
        }

        assertEquals("team-app://42", results[0])
        assertNull(results[1])
        assertNull(results[2])
    }
}
