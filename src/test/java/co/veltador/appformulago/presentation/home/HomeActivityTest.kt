/*
 * Robolectric and Compose tests of HomeActivity for a signed-in user: opening apps, pinning apps
 * and launcher shortcuts, switching teams, opening the profile, deep links opened signed in and
 * signed out, the precise-location prompt, the empty state and a tablet layout that hosts the app
 * beside a sidebar. Before each test the setup method resets FirebaseStandIn, sets ANDROID_ID,
 * signs in and grants the notification permission. Navigation is read from the app's queue of
 * started intents. Tablet tests run under the TABLET qualifiers, and those that load an app start
 * DevServer on the stub data themselves.
 */
package co.veltador.appformulago.presentation.home

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.app.PendingIntent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Icon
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.R
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.firstWithin
import co.veltador.appformulago.runMain
import co.veltador.appformulago.waitFor
import co.veltador.appformulago.presentation.app_loader.AppLoaderActivity
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.presentation.home.team_selection.TabletTeamSelectionDialog
import co.veltador.appformulago.presentation.home.team_selection.TeamSelectionDialog
import co.veltador.appformulago.presentation.profile.ProfileActivity
import co.veltador.appformulago.destroyOpenActivities
import co.veltador.devserver.DevServer
import co.veltador.geofencing.permission.LAST_TIME_REQUEST_FINE_LOCATION_PREF
import co.veltador.geofencing.permission.SharePreferenceUtils
import co.veltador.geofencing.ui.GeofencingPrecisePermissionDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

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

    /**
     * Matches exact text only, unlike the login tests' substring search, so a name inside a longer
     * text does not count.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    /**
     * Waits until Field Notes is listed, so callers can act on the app list straight away.
     */
    private fun launchHome(intent: Intent = Intent(app, HomeActivity::class.java)) =
        ActivityScenario.launch<HomeActivity>(intent).also { waitFor("Field Notes") }

    private fun menu(appName: String, item: Int) {
        compose.onNodeWithText(appName).performTouchInput { longClick() }
        compose.onNodeWithText(app.getString(item)).performClick()
        // Idling lets the menu action finish before the caller checks its effect.
        compose.waitForIdle()
    }

    /** Picks the second team in the open team dialog (tagged [tag]) and confirms it with Done. */
    private fun chooseSecondTeam(scenario: ActivityScenario<HomeActivity>, tag: String?) = scenario.onActivity { activity ->
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        // The list is measured and laid out by hand at 1000 by 1000 px so that its view holders
        // exist; findViewHolderForAdapterPosition returns null for a position with no bound
        // holder.
        val list = dialog.findViewById<RecyclerView>(R.id.rcvLayout)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Adapter position 1 is the second team; the click goes to the item's layoutTeamItem view.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layoutTeamItem).performClick()
        dialog.findViewById<View>(R.id.btnDone).performClick()
    }

    @After
    fun endProcess() = destroyOpenActivities()

    @Test
    fun tapOnAnAppOpensTheAppLoaderWithItsExtras() {
        launchHome()
        compose.onNodeWithText("Northwind Field Ops").assertExists()
        compose.onNodeWithText("Field Notes").performClick()

        // The tap starts AppLoaderActivity straight away, so the first queued intent is read
        // without a wait.
        val loader = shadowOf(app).nextStartedActivity
        assertEquals(AppLoaderActivity::class.java.name, loader.component?.className)
        assertEquals(listOf("app-1", "team-1", "Field Notes", "#2E7D32"),
            listOf("appId", "teamId", "appName", "accentColor").map { loader.getStringExtra(it) })
        // Only the prefix of appBaseURL is checked.
        assertTrue(loader.getStringExtra("appBaseURL")!!.startsWith("https://field-notes."))
    }

    @Test
    fun pinMovesAnAppToThePinnedSection() {
        launchHome()
        menu("Safety Checklist", R.string.pin_app)
        waitFor("Pin apps")

        // The pinned app's top edge lies above the All apps header, so it moved into the section
        // shown before it.
        val pinned = compose.onNodeWithText("Safety Checklist").fetchSemanticsNode().boundsInRoot.top
        val allAppsHeader = compose.onNodeWithText("All apps").fetchSemanticsNode().boundsInRoot.top
        assertTrue(pinned < allAppsHeader)

        menu("Safety Checklist", R.string.unpin_app)
        // Unpinning the only pinned app removes the section header again.
        compose.waitUntil(10_000) { !shown("Pin apps") }
    }

    @Test
    fun shortcutPinReachesTheLauncherAndIsStored() {
        launchHome()
        menu("Inventory", R.string.pin_shortcut_label)

        // A second long press has to offer unpin, so Home now treats the app's shortcut as pinned.
        compose.onNodeWithText("Inventory").performTouchInput { longClick() }
        waitFor(app.getString(R.string.unpin_shortcut_label))
        // single() fails unless exactly one shortcut is pinned, and its id is the app id.
        val shortcut = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single()
        assertEquals("app-2", shortcut.id)
        assertEquals(listOf("app-2", "team-1", "openShortcut"),
            listOf("appId", "teamId", "action").map { shortcut.intent!!.getStringExtra(it) })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theViewModelsShortcutRequestPadsTheLogoAndAsksForAnImmutableReply() {
        launchHome().onActivity {
            // Calls the view model directly with an AppItem for app-2 to reach the icon and the
            // reply intent that it builds.
            ViewModelProvider(it)[HomeViewModel::class.java].pinAppShortcut(it, AppItem("app-2", "Inventory", null, "inventory", "#1565C0", null, "team-1"))
        }
        val shortcut = waitFor { app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.firstOrNull() }
        // ShortcutInfo.getIcon and Icon.getBitmap are hidden platform methods, so they are called
        // by reflection.
        val icon = ReflectionHelpers.callInstanceMethod<Bitmap>(ReflectionHelpers.callInstanceMethod<Icon>(shortcut, "getIcon"), "getBitmap")
        // NATIVE graphics give real pixels: a point a tenth of the way in from the left edge is
        // fully transparent while the centre is opaque, so the logo sits inside padding.
        assertEquals(0, Color.alpha(icon.getPixel(icon.width / 10, icon.height / 2)))
        assertEquals(255, Color.alpha(icon.getPixel(icon.width / 2, icon.height / 2)))

        // FLAG_NO_CREATE only looks up an existing PendingIntent for this action, data and
        // package, so one must already have been registered for the reply.
        val reply = PendingIntent.getBroadcast(app, 0, Intent("PIN_APP_SHORTCUT", Uri.parse("formulago://home")).setPackage(app.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        assertTrue(shadowOf(reply).isImmutable)
    }

    @Test
    fun teamSwitchShowsTheOtherTeamsApps() {
        val scenario = launchHome()
        // Tapping the team name opens the phone team dialog, tagged with its class's simple name.
        compose.onNodeWithText("Northwind Field Ops").performClick()
        compose.waitForIdle()
        chooseSecondTeam(scenario, TeamSelectionDialog::class.simpleName)
        // Dock Schedule belongs to the second team, and Field Notes must be gone from the list.
        waitFor("Dock Schedule")
        compose.onNodeWithText("Harbor Logistics").assertExists()
        assertTrue(!shown("Field Notes"))
    }

    @Test
    fun avatarOpensProfile() {
        launchHome()
        // The first clickable node other than the team name is taken as the avatar.
        compose.onAllNodes(hasClickAction().and(hasText("Northwind Field Ops").not()))[0].performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aReturningUserWhoseLocationPauseIsOverIsAskedForPreciseLocation() {
        // Clearing the static editor makes the geofencing preference helper bind to this run's
        // preferences again.
        ReflectionHelpers.setStaticField(SharePreferenceUtils::class.java, "mEditor", null)
        // A last request made 25 hours ago counts as past the pause, so the start asks again.
        SharePreferenceUtils.putLong(app, LAST_TIME_REQUEST_FINE_LOCATION_PREF, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
        val scenario = launchHome()
        awaitMain {
            var asked = false
            // The dialog tag can only be read inside onActivity, so the result is carried out
            // through a local flag.
            scenario.onActivity { asked = it.supportFragmentManager.findFragmentByTag(GeofencingPrecisePermissionDialog::class.simpleName) != null }
            asked
        }
    }

    @Test
    fun aTeamWithoutAppsShowsTheEmptyState() {
        (1..4).forEach { FirebaseStandIn.write("teams/team-1/apps/app-$it", null) }
        // app-1 to app-4 are written as null under team-1, leaving the team with no apps;
        // launchHome is not used because it waits for Field Notes.
        ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java))
        waitFor(app.getString(R.string.empty_app_title))
        compose.onNodeWithText(app.getString(R.string.empty_app_msg)).assertExists()
    }

    @Test
    fun deepLinkOpensTheAppLoader() {
        ActivityScenario.launch<HomeActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-5&teamId=team-2&action=open"))
        )
        // Home forwards the link's query parameters to the loader as extras, action included.
        val loader = shadowOf(app).nextStartedActivity
        assertEquals(AppLoaderActivity::class.java.name, loader.component?.className)
        assertEquals(listOf("app-5", "team-2", "open"), listOf("appId", "teamId", "action").map { loader.getStringExtra(it) })
    }

    @Test
    fun aLinkOpenedSignedOutGoesToLoginOnceAndOpensItsAppAfterSignIn() {
        FirebaseAuth.getInstance().signOut()
        ActivityScenario.launch<HomeActivity>(
            Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-1&teamId=team-1&action=open"))
        )
        // After half a second on the main looper, single() fails if login was started twice or not
        // at all.
        runMain(500)
        val login = generateSequence { shadowOf(app).nextStartedActivity }.toList().single()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(listOf("app-1", "team-1", "open"), listOf("appId", "teamId", "action").map { login.getStringExtra(it) })

        // Login runs with the link's extras; signing in then makes it start Home, and that Home
        // has to start the loader for the linked app.
        ActivityScenario.launch<LoginActivity>(login)
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
        ActivityScenario.launch<HomeActivity>(waitFor { shadowOf(app).nextStartedActivity })
        val loader = shadowOf(app).nextStartedActivity
        assertEquals(AppLoaderActivity::class.java.name, loader.component?.className)
        assertEquals(listOf("app-1", "team-1"), listOf("appId", "teamId").map { loader.getStringExtra(it) })
    }

    @Test
    fun theStartKeepsEnabledLauncherPinsAndDropsAnUnpinnedOne() {
        // Grace reaches the internal apps Field Notes and, in a second group, Safety Checklist: the start's
        // shortcut sync goes over both, in that order.
        FirebaseStandIn.write("users/u-grace/teams/team-1/groups/g-safety", emptyMap())
        // Gives this account a password so it can use email sign-in.
        FirebaseStandIn.accounts.first { it.uid == "u-grace" }.password = "secret123"
        FirebaseAuth.getInstance().signInWithEmailAndPassword("grace@gmail.example", "secret123")
        val shortcuts = app.getSystemService(ShortcutManager::class.java)!!
        // Both apps are pinned in the launcher before Home starts, each with a bare VIEW intent.
        listOf("app-1" to "Field Notes", "app-3" to "Safety Checklist").forEach { (id, name) ->
            shortcuts.requestPinShortcut(ShortcutInfo.Builder(app, id).setShortLabel(name).setIntent(Intent(Intent.ACTION_VIEW)).build(), null)
        }
        // The stored pins are read through this source after each start.
        val pins = DatabaseModule.provideRoomDatabase(app).appPinDao().getAllPinApps()

        // use closes the scenario, ending this Home before the restart below.
        launchHome().use {
            compose.onNodeWithText("Field Notes").performTouchInput { longClick() }
            waitFor(app.getString(R.string.unpin_shortcut_label))
            compose.onNodeWithText(app.getString(R.string.unpin_shortcut_label)).performClick()
            // The launcher keeps the pin, greyed out: a device marks it disabled.
            ReflectionHelpers.callInstanceMethod<Unit>(shortcuts.pinnedShortcuts.first { it.id == "app-1" }, "addFlags",
                ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, ReflectionHelpers.getStaticField<Int>(ShortcutInfo::class.java, "FLAG_DISABLED")))
        }
        // The time at which the first start stored Safety Checklist, used to tell a new store from
        // that one.
        val safetyPinnedAt = pins.firstWithin().first { it.id == "app-3" }.createdAt

        // The restart's sync stores Safety Checklist again (a new time) once it has gone over Field Notes.
        launchHome()
        // Waits until app-3 is stored with a new time; the list then holds only app-3, so the
        // disabled app-1 pin is not stored again.
        val stored = waitFor { pins.firstWithin().takeIf { list -> list.any { it.id == "app-3" && it.createdAt != safetyPinnedAt } } }
        assertEquals(listOf("app-3"), stored.map { it.id })
        compose.onNodeWithText("Field Notes").performTouchInput { longClick() }
        // Field Notes' menu offers pin again, so a disabled launcher pin counts as unpinned.
        waitFor(app.getString(R.string.pin_shortcut_label))
    }

    // Tablet: Home keeps the app beside a sidebar of apps, and teams switch in the tablet dialog.
    /** The sidebar starts collapsed to icons; its last button expands it to names. */
    private fun launchExpanded(): ActivityScenario<HomeActivity> {
        val scenario = ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java))
        // On a tablet no app is open at first, so no_app_selected shows.
        waitFor(app.getString(R.string.no_app_selected))
        // The last clickable node is the sidebar's expand button.
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        waitFor("Field Notes")
        return scenario
    }

    private fun HomeActivity.reactFragment() = supportFragmentManager.findFragmentByTag("reactNativeFragment")

    /** Waits until the app loaded beside the list is [appId]'s, shown in the host view. */
    private fun awaitLoadedBesideTheList(scenario: ActivityScenario<HomeActivity>, appId: String) = awaitMain(15_000) {
        var loaded = false
        scenario.onActivity {
            // Both must hold: the fragment's launch options name [appId], and appHostView is
            // visible.
            loaded = it.reactFragment()?.arguments?.getBundle("arg_launch_options")?.getString("appId") == appId &&
                it.findViewById<View>(R.id.appHostView).visibility == View.VISIBLE
        }
        loaded
    }

    @Test
    @Config(qualifiers = TABLET)
    fun tabletLoadsATappedAppBesideTheList() {
        // The hosted app needs its bundle, so the server runs, here straight from the stub folder.
        DevServer.start(File("stubs/server-data"))
        val scenario = launchExpanded()

        compose.onNodeWithText("Field Notes").performClick()
        awaitLoadedBesideTheList(scenario, "app-1")

        // Another app replaces the first one's fragment.
        compose.onNodeWithText("Safety Checklist").performClick()
        awaitLoadedBesideTheList(scenario, "app-3")
        // Exactly one fragment sits in appHostView, so the second app replaced the first instead
        // of stacking on it.
        scenario.onActivity { assertEquals(1, it.supportFragmentManager.fragments.count { fragment -> fragment.id == R.id.appHostView }) }
        DevServer.stop()
    }

    @Test
    @Config(qualifiers = TABLET)
    fun tabletLinkLoadsItsAppBesideTheList() {
        DevServer.start(File("stubs/server-data"))
        // A link launched straight into Home loads its app beside the list with no tap.
        val scenario = ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-1&teamId=team-1&action=open")))
        awaitLoadedBesideTheList(scenario, "app-1")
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
        // The tablet dialog uses its own class name as its tag.
        chooseSecondTeam(scenario, TabletTeamSelectionDialog::class.simpleName)
        waitFor("Dock Schedule")
        compose.onNodeWithText("Harbor Logistics").assertExists()
    }

    @Test
    @Config(qualifiers = TABLET)
    fun tabletDeepLinkToAMissingTeamOrAppSaysSo() {
        // team-9 does not exist, so Home reports it in a toast; the wait idles the looper so the
        // toast can post.
        ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-1&teamId=team-9&action=open")))
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.team_selected_not_found), ShadowToast.getTextOfLatestToast())

        // team-2 exists but app-9 does not; the wait checks the toast's text, because the first
        // toast would otherwise still count as the latest.
        ActivityScenario.launch<HomeActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("formulago://home?appId=app-9&teamId=team-2&action=open")))
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == app.getString(R.string.app_selected_not_found) }
    }

    companion object {
        /**
         * Robolectric resource qualifiers for a landscape screen of 1280 by 800 dp with a smallest
         * width of 800 dp.
         */
        const val TABLET = "sw800dp-w1280dp-h800dp-land"
    }
}
