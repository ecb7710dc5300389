/*
 * Starts the app's React Native host inside RnTestApp and writes a one-line bundle file where the
 * fragment looks for it. It then adds CustomReactFragment to a host activity. The test checks the
 * fragment's root view, its props and Fabric mode, and that the host's React instance provides the
 * app's named native modules and view managers.
 */
package co.veltador.appformulago.newarchitecture

import android.widget.TextView
import androidx.core.os.bundleOf
import co.veltador.appformulago.presentation.app_loader.CustomReactFragment
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class)
class MainApplicationReactNativeHostTest {

    @Test
    fun fragmentLoadsTheDownloadedBundleWithTheAppsModulesAndViews() {
        // setup() drives the activity to resumed, so a fragment can be committed to it.
        val activity = Robolectric.buildActivity(RnHostActivity::class.java).setup().get()
        // filesDir/FormulaBundle/android/index.android.bundle, the same place the ZipUtils tests
        // extract the bundle to.
        val bundle = File(activity.filesDir, "FormulaBundle/android/index.android.bundle")
        bundle.parentFile!!.mkdirs()
        bundle.writeText("// bundle")

        val fragment = CustomReactFragment.newInstance("AppFormula", bundleOf("teamId" to "team-1"))
        // commitNow runs the transaction at once, so fragment.view exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val root = fragment.view as ReactRootView
        // The root's first child shows the module name and then the bundle's absolute path, so the
        // file written above is the one loaded.
        assertEquals("AppFormula\n${bundle.absolutePath}", (root.getChildAt(0) as TextView).text.toString())
        assertEquals("team-1", root.appProperties!!.getString("teamId"))
        assertTrue(root.isFabric)

        // This is the same instance manager the fragment used, taken from the application's host.
        val instance = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
        val context = instance.currentReactContext!!
        // The React context is tied to the host activity, as its current activity.
        assertEquals(activity, context.currentActivity)
        // Passing the name as the message means a failure names the missing module.
        listOf("GalraVik", "ScanQRFile", "LocalNotification").forEach { assertNotNull(it, context.getNativeModule(it)) }
        listOf("RNBarChartView", "RNLineChartView", "RNPieChartView", "BellaVikView", "BarcodeScannerView", "RemapView", "RemapMarkerView")
            .forEach { assertNotNull(it, instance.createViewManager(it)) }
    }
}
