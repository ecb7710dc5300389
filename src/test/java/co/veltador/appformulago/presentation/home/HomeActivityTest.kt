package co.veltador.appformulago.presentation.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.R
import co.veltador.appformulago.presentation.app_loader.AppLoaderActivity
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.presentation.home.team_selection.TabletTeamSelectionDialog
import co.veltador.appformulago.presentation.home.team_selection.TeamSelectionDialog
import co.veltador.appformulago.presentation.profile.ProfileActivity
import co.veltador.devserver.DevServer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun signedInAsAda() {
        FirebaseStandIn.reset()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    private fun launchHome(intent: Intent = Intent(app, HomeActivity::class.java)) =
        ActivityScenario.launch<HomeActivity>(intent).also { waitFor("Field Notes") }

    private fun menu(appName: String, item: Int) {
        compose.onNodeWithText(appName).performTouchInput { longClick() }
        compose.onNodeWithText(app.getString(item)).performClick()
        compose.waitForIdle()
    }

    /** Picks the second team in the open team dialog (tagged [tag]) and confirms it with Done. */
    private fun chooseSecondTeam(scenario: ActivityScenario<HomeActivity>, tag: String?) = scenario.onActivity { activity ->
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        val list = dialog.findViewById<RecyclerView>(R.id.rcvLayout)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layoutTeamItem).performClick()
        dialog.findViewById<View>(R.id.btnDone).performClick()
    }

    @Test
    fun tapOnAnAppOpensTheAppLoaderWithItsExtras() {
        launchHome()
        compose.onNodeWithText("Northwind Field Ops").assertExists()
        compose.onNodeWithText("Field Notes").performClick()

        val loader = shadowOf(app).nextStartedActivity
        assertEquals(AppLoaderActivity::class.java.name, loader.component?.className)
        assertEquals(listOf("app-1", "team-1", "Field Notes", "#2E7D32"),
            listOf("appId", "teamId", "appName", "accentColor").map { loader.getStringExtra(it) })
        assertTrue(loader.getStringExtra("appBaseURL")!!.startsWith("https://field-notes."))
    }

    @Test
    fun pinMovesAnAppToThePinnedSection() {
        launchHome()
        menu("Safety Checklist", R.string.pin_app)
        waitFor("Pin apps")

        val pinned = compose.onNodeWithText("Safety Checklist").fetchSemanticsNode().boundsInRoot.top
        val allAppsHeader = compose.onNodeWithText("All apps").fetchSemanticsNode().boundsInRoot.top
        assertTrue(pinned < allAppsHeader)

        menu("Safety Checklist", R.string.unpin_app)
        compose.waitUntil(10_000) { !shown("Pin apps") }
    }

    @Test
    fun shortcutPinReachesTheLauncherAndIsStored() {
        launchHome()
        menu("Inventory", R.string.pin_shortcut_label)

        compose.onNodeWithText("Inventory").performTouchInput { longClick() }
        waitFor(app.getString(R.string.unpin_shortcut_label))
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()
        assertEquals("app-2", shortcut.id)
        assertEquals(listOf("app-2", "team-1", "openShortcut"),
            listOf("appId", "teamId", "action").map { shortcut.intent!!.getStringExtra(it) })
    }

    @Test
    fun teamSwitchShowsTheOtherTeamsApps() {
        val scenario = launchHome()
        compose.onNodeWithText("Northwind Field Ops").performClick()
        compose.waitForIdle()
        chooseSecondTeam(scenario, TeamSelectionDialog::class.simpleName)
        waitFor("Dock Schedule")
        compose.onNodeWithText("Harbor Logistics").assertExists()
        assertTrue(!shown("Field Notes"))
    }

    @Test
    fun avatarOpensProfile() {
        launchHome()
        compose.onAllNodes(hasClickAction().and(hasText("Northwind Field Ops").not()))[0].performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aTeamWithoutAppsShowsTheEmptyState() {
        (1..4).forEach { FirebaseStandIn.write("teams/team-1/apps/app-$it", null) }
        ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java))
        waitFor(app.getString(R.string.empty_app_title))
        compose.onNodeWithText(app.getString(R.string.empty_app_msg)).assertExists()
    }

    @Test
    fun deepLinkOpensTheAppLoader() {
        ActivityScenario.launch<HomeActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-5&teamId=team-2&action=open"))
        )
        val loader = shadowOf(app).nextStartedActivity
        assertEquals(AppLoaderActivity::class.java.name, loader.component?.className)
        assertEquals(listOf("app-5", "team-2", "open"), listOf("appId", "teamId", "action").map { loader.getStringExtra(it) })
    }

    @Test
    fun deepLinkWithoutAUserGoesToLoginCarryingTheLink() {
        FirebaseAuth.getInstance().signOut()
        ActivityScenario.launch<HomeActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-1&teamId=team-1&action=preview"))
        )
        val login = generateSequence { shadowOf(app).nextStartedActivity }.first { it.hasExtra("appId") }
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(listOf("app-1", "team-1", "preview"), listOf("appId", "teamId", "action").map { login.getStringExtra(it) })
    }

    // Tablet: Home keeps the app beside a sidebar of apps, and teams switch in the tablet dialog.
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
    @Config(qualifiers = TABLET)
    fun tabletLoadsATappedAppBesideTheList() {
        val serverData = Files.createTempDirectory("server-data").toFile()
        File("stubs/server-data").copyRecursively(serverData, overwrite = true)
        DevServer.start(serverData)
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
        DevServer.stop()
    }

    @Test
    @Config(qualifiers = TABLET)
    fun tabletTeamDialogSwitchesTheTeamAndTheAvatarOpensProfile() {
        val scenario = launchExpanded()
        compose.onAllNodes(hasClickAction().and(hasText("Northwind Field Ops").not()))[0].performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        compose.onNodeWithText("Northwind Field Ops").performClick()
        compose.waitForIdle()
        chooseSecondTeam(scenario, TabletTeamSelectionDialog::class.simpleName)
        waitFor("Dock Schedule")
        compose.onNodeWithText("Harbor Logistics").assertExists()
    }

    @Test
    @Config(qualifiers = TABLET)
    fun tabletDeepLinkToAMissingTeamOrAppSaysSo() {
        ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-1&teamId=team-9&action=open")))
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.team_selected_not_found), ShadowToast.getTextOfLatestToast())

        ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-9&teamId=team-2&action=open")))
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_selected_not_found) }
    }

    companion object {
        const val TABLET = "sw800dp-w1280dp-h800dp-land"
    }
}
