package co.veltador.appformulago.presentation.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.R
import co.veltador.appformulago.presentation.profile.ProfileActivity
import co.veltador.appformulago.presentation.home.team_selection.TabletTeamSelectionDialog
import co.veltador.devserver.DevServer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Home on a tablet: the app loads beside the list, and teams switch in the tablet dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class TabletHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val serverData = Files.createTempDirectory("server-data").toFile()

    @Before
    fun signedInAsAda() {
        File("stubs/server-data").copyRecursively(serverData, overwrite = true)
        DevServer.start(serverData)
        FirebaseStandIn.reset()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stop() = DevServer.stop()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    /** The sidebar starts collapsed to icons; its last button expands it to names. */
    private fun launchExpanded(): ActivityScenario<HomeActivity> {
        val scenario = ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java))
        waitFor(app.getString(R.string.no_app_selected))
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        waitFor("Field Notes")
        return scenario
    }

    private fun HomeActivity.reactFragment() = supportFragmentManager.findFragmentByTag("reactNativeFragment")

    @Test
    fun aTappedAppLoadsBesideTheList() {
        val scenario = launchExpanded()

        compose.onNodeWithText("Field Notes").performClick()
        compose.waitUntil(15_000) {
            shadowOf(Looper.getMainLooper()).idle()
            var loaded = false
            scenario.onActivity { loaded = it.reactFragment()?.arguments != null && it.findViewById<View>(R.id.appHostView).visibility == View.VISIBLE }
            loaded
        }
        scenario.onActivity { assertEquals("app-1", it.reactFragment()!!.requireArguments().getBundle("arg_launch_options")!!.getString("appId")) }
        compose.onNodeWithText("Inventory").assertExists()
    }

    @Test
    fun tabletTeamDialogSwitchesTheTeamAndTheAvatarOpensProfile() {
        val scenario = launchExpanded()
        compose.onAllNodes(hasClickAction().and(hasText("Northwind Field Ops").not()))[0].performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        compose.onNodeWithText("Northwind Field Ops").performClick()
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val dialog = activity.supportFragmentManager.findFragmentByTag(TabletTeamSelectionDialog::class.simpleName) as TabletTeamSelectionDialog
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.rcvLayout)
            list.measure(0, 0); list.layout(0, 0, 1000, 1000)
            list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layoutTeamItem).performClick()
            dialog.requireView().findViewById<View>(R.id.btnDone).performClick()
        }
        waitFor("Dock Schedule")
        compose.onNodeWithText("Harbor Logistics").assertExists()
    }

    @Test
    fun deepLinkToAMissingTeamOrAppSaysSo() {
        ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-1&teamId=team-9&action=open")))
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.team_selected_not_found), ShadowToast.getTextOfLatestToast())

        ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-9&teamId=team-2&action=open")))
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_selected_not_found) }
    }
}
