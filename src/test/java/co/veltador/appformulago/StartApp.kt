package co.veltador.appformulago

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.devserver.DevServer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start command (README "Start the app"): the app as a device starts it, under Robolectric.
 * The local server answers from stubs/server-data and the Firebase stand-in loads its seed
 * (-Dfirebase.seed, default stubs/firebase-seed.json); -Dstart.email and -Dstart.password sign a
 * seeded account in beforehand. The device is online. MainApplication starts, then the manifest's
 * launcher activity, and each screen the routing starts in turn. The last screen's visible texts and
 * the bundle that the start fetched go to target/start-app/screen.txt, its picture to
 * target/start-app/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        DevServer.start(File("stubs/server-data"))
        FirebaseStandIn.reset()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device")
        System.getProperty("start.email")?.let { email ->
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, System.getProperty("start.password") ?: "")
        }
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        goOnline(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = startAndSettle(launch)
        while (true) {
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = startAndSettle(next)
        }
        val out = File("target/start-app").apply { mkdirs() }
        val texts = visibleTexts(activity.window.decorView)
        finishedBundleWork(app)
        val bundle = DatabaseModule.provideRoomDatabase(app).bundleHashDao().let { dao ->
            runBlocking { "Bundle: version ${dao.getCurrentBundleVersion()}, hash ${dao.getCurrentBundleHash()}" }
        } + if (File(app.filesDir, "FormulaBundle/android/index.android.bundle").isFile) ", unzipped in files/FormulaBundle" else ", not downloaded"
        val report = "Screen: ${activity.javaClass.name}\n" + texts.joinToString("\n") + "\n" + bundle
        File(out, "screen.txt").writeText(report + "\n")
        println(report)
        screenshot(activity.window.decorView, File(out, "screen.png"))
    }

    private fun startAndSettle(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        // The routing collects flows fed from other threads: let the main looper run until it settles.
        runMain(2000)
        return activity
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }) +
            node.children.flatMap { composeTexts(it) }).filter { it.isNotBlank() }

    private fun screenshot(view: View, file: File) = runCatching {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.path}")
    }.onFailure { println("No screenshot on this machine: $it") }
}
