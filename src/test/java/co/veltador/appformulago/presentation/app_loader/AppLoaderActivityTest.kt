/*
 * Robolectric tests of AppLoaderActivity against a DevServer that serves a fresh copy of the stub
 * server data for each test. start copies the stubs, starts the server on the copy, resets
 * FirebaseStandIn, sets ANDROID_ID and signs in, in that order; stop destroys open activities
 * before it stops the server. Each test opens the activity with app, team and name extras, then
 * polls the main looper until the React fragment's root view or the error layout shows. One test
 * edits the server files mid-test so that Retry finds a published app.
 */
package co.veltador.appformulago.presentation.app_loader

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.R
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.destroyOpenActivities
import co.veltador.appformulago.unreachableUrl
import co.veltador.devserver.DevServer
import com.facebook.react.ReactRootView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** Opening an app as the home screen does: a signed-in admin of the app's team, the app's servers local. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppLoaderActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own temporary directory and
     * files one test rewrites never reach the next.
     */
    private val serverData = Files.createTempDirectory("server-data").toFile()

    @Before
    fun start() {
        File("stubs/server-data").copyRecursively(serverData, overwrite = true)
        // The server runs on the copy, not on stubs/server-data, so edits such as the Retry test's
        // stay inside that test.
        DevServer.start(serverData)
        FirebaseStandIn.reset()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
    }

    @After
    fun stop() {
        destroyOpenActivities()
        DevServer.stop()
    }

    /**
     * Passes the three extras the loader reads, then drives the activity through setup (create,
     * start and resume) before returning it.
     */
    private fun open(appId: String): AppLoaderActivity = Robolectric.buildActivity(
        AppLoaderActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), AppLoaderActivity::class.java)
            .putExtra("appId", appId).putExtra("teamId", "team-1").putExtra("appName", "Inventory")
    ).setup().get()

    /**
     * Null until a fragment sits in reactViewContainer with a ReactRootView as its view; the tests
     * poll on this.
     */
    private fun AppLoaderActivity.reactView() =
        supportFragmentManager.findFragmentById(R.id.reactViewContainer)?.view as? ReactRootView

    @Test
    fun openingAnAppShowsItsBundleInTheReactFragment() {
        val activity = open("app-1")
        awaitMain(15_000) { activity.reactView() != null }

        val root = activity.reactView()!!
        // The loaded bundle must be the rel-1 file from the server copy, unpacked under
        // filesDir/FormulaBundle/android.
        val bundle = File(activity.filesDir, "FormulaBundle/android/index.android.bundle")
        // The root's first child reads AppFormula, a newline, then the bundle's absolute path,
        // which ties the view to that file.
        assertEquals("AppFormula\n" + bundle.absolutePath, (root.getChildAt(0) as TextView).text.toString())
        assertEquals(File(serverData, "bundles/rel-1/android/index.android.bundle").readText(), bundle.readText())
        assertEquals("app-1", root.appProperties!!.getString("appId"))
        assertEquals("team-1", root.appProperties!!.getString("teamId"))
        assertTrue(root.appProperties!!.getBundle("hostedEnvironment")!!.getBundle("go")!!.getString("descriptorJSONString")!!.contains("Field Notes"))
        assertEquals(View.GONE, activity.mBinding.layoutDownloading.visibility)
        assertEquals(View.GONE, activity.mBinding.tvPreviewModeEnabled.visibility)
    }

    @Test
    fun aMissingReleaseShowsNotPublishedAndRetryRecovers() {
        val activity = open("app-2")
        // app-2 has no release in the server copy, so loading ends on the error layout with no
        // React view.
        awaitMain(15_000) { activity.mBinding.layoutError.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.app_not_published), activity.mBinding.tvTitleError.text.toString())
        assertEquals(null, activity.reactView())

        // The app's descriptor is published, then Retry.
        File(serverData, "descriptors/app-2.json").writeText("""{"appId": "app-2", "name": "Inventory"}""")
        val index = File(serverData, "index.json")
        // Inserting the entry right after the descriptors array opens publishes app-2 without
        // touching the rest of the index; the trailing comma keeps the JSON valid only while at
        // least one entry follows it.
        index.writeText(index.readText().replace("\"descriptors\": [", """"descriptors": [
            {"appId": "app-2", "descriptorId": "desc-2", "bundleVersion": "1.0.0", "createdAt": "2026-01-11T08:00:00.000Z", "file": "descriptors/app-2.json"},"""))
        activity.mBinding.btnRetry.performClick()
        awaitMain(15_000) { activity.reactView() != null }

        assertEquals(View.GONE, activity.mBinding.layoutError.visibility)
        assertEquals(View.VISIBLE, activity.mBinding.reactViewContainer.visibility)
        assertEquals("app-2", activity.reactView()!!.appProperties!!.getString("appId"))
    }

    @Test
    fun aBundleDownloadThatCannotReachItsServerFails() {
        val activity = open("app-1")
        val viewModel = ViewModelProvider(activity)[AppLoaderViewModel::class.java]
        // runBlocking calls the suspend download directly, and a URL built by unreachableUrl for
        // the bundle path must make it return false.
        assertFalse(runBlocking { viewModel.downloadFile(activity, unreachableUrl("/v1/bundles/rel-1.zip")) })
    }
}
