/*
 * Robolectric and Compose tests that drive LoginActivity, HomeActivity and VerifyEmailActivity
 * through FirebaseAuth and check which activity each flow starts next. Each test first resets
 * FirebaseStandIn and sets ANDROID_ID. started() then idles the main looper and drains the app's
 * queue of started intents until one targets the expected class, so navigation is checked as
 * intents, not as running screens. Where a test needs the next screen running, it launches the
 * captured intent itself with ActivityScenario, and the empty compose rule finds the Compose
 * content of whatever activity is running.
 */
package co.veltador.appformulago.presentation.auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.R
import co.veltador.appformulago.runMain
import co.veltador.appformulago.presentation.auth.verified.VerifyEmailActivity
import co.veltador.appformulago.presentation.home.HomeActivity
import co.veltador.appformulago.destroyOpenActivities
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in screens as the app starts them: login by email, Google and Microsoft, and verify email. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * The empty rule starts no activity itself; the tests launch their own activities with
     * ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun signedOut() {
        FirebaseStandIn.reset()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * substring = true also matches a node whose text only contains [text], such as a longer error
     * message that begins with it.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Runs the main looper until the app starts [activity], and gives that start. */
    private fun started(activity: Class<*>): Intent {
        var found: Intent? = null
        compose.waitUntil(15_000) {
            // Idling first lets posted work, such as the navigation after a sign-in, run before
            // the queue is read.
            shadowOf(Looper.getMainLooper()).idle()
            // generateSequence stops at the first null from nextStartedActivity; intents for other
            // classes are taken off the queue and dropped on the way.
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == activity.name }
            found != null
        }
        // waitUntil throws on timeout, so reaching this line means an intent was found.
        return found!!
    }

    private fun fillForm(email: String, password: String) {
        // The form's text fields in order: index 0 takes the email and index 1 the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(email)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(password)
    }

    /**
     * The sign-in label occurs more than once on screen, and the second match is the one tapped.
     */
    private fun tapSignIn() = compose.onAllNodesWithText(app.getString(R.string.common_sign_in))[1].performClick()

    @After
    fun endProcess() = destroyOpenActivities()

    @Test
    fun signInByEmailLandsOnHomeListingTheSeededTeamsApps() {
        ActivityScenario.launch(LoginActivity::class.java)
        fillForm("ada@example.com", "secret123")
        tapSignIn()

        val home = started(HomeActivity::class.java)
        // A successful sign-in leaves isNewSession false in the package-named preferences; the
        // default of true makes a missing key fail the check.
        assertFalse(app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getBoolean("isNewSession", true))
        // Launching the captured intent runs Home with whatever extras the sign-in passed.
        ActivityScenario.launch<HomeActivity>(home)
        compose.waitUntil(10_000) { shown("Field Notes") }
        compose.onNodeWithText("Northwind Field Ops").assertExists()
    }

    @Test
    fun formErrorsShowOnScreenAndABlankFieldSendsNothing() {
        ActivityScenario.launch(LoginActivity::class.java)
        fillForm("", "secret123")
        tapSignIn()
        compose.waitForIdle()
        // A blank email sends nothing and shows no error text, unlike the malformed email below.
        assertFalse(shown("Email invalid"))

        fillForm("ada@", "secret123")
        tapSignIn()
        compose.waitUntil(5_000) { shown("Email invalid") }

        fillForm("ada@example.com", "wrong-password")
        tapSignIn()
        compose.waitUntil(5_000) { shown("The password is invalid") }
        // Neither the bad form nor the wrong password leaves any user signed in.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun googleSignInTakesTheAccountChosenInItsScreen() {
        val scenario = ActivityScenario.launch(LoginActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.common_sign_in_google)).performClick()
        scenario.onActivity { activity ->
            val chooser = shadowOf(activity).nextStartedActivityForResult
            // The chooser's own request intent is handed back as its result with RESULT_OK, and
            // the account that signs in is checked below.
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, chooser.intent)
        }
        started(HomeActivity::class.java)
        assertEquals("grace@gmail.example", FirebaseAuth.getInstance().currentUser?.email)
    }

    @Test
    fun microsoftSignInLandsOnHomeAndStaysThere() {
        ActivityScenario.launch(LoginActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.common_sign_in_microsoft)).performClick()
        val home = ActivityScenario.launch<HomeActivity>(started(HomeActivity::class.java))
        assertEquals("linus@outlook.example", FirebaseAuth.getInstance().currentUser?.email)

        // Its account flag says unverified: the reloads of the verified state keep the Microsoft rule.
        runMain(6_000)
        // Draining the queue must give no intents at all, so Home neither sends this account on to
        // another screen nor finishes.
        assertEquals(emptyList<Intent>(), generateSequence { shadowOf(app).nextStartedActivity }.toList())
        home.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun verifyEmailShowsTheAddressOpensTheMailStoreAndMovesOnOnceVerified() {
        val login = ActivityScenario.launch(LoginActivity::class.java)
        fillForm("bob@example.com", "secret123")
        tapSignIn()
        val verify = started(VerifyEmailActivity::class.java)
        // Closing login leaves only the verify screen running for the compose rule to search.
        login.close()
        assertEquals("bob@example.com", verify.getStringExtra(VerifyEmailActivity.EMAIL_BUNDLE))

        ActivityScenario.launch<VerifyEmailActivity>(verify)
        compose.waitUntil(5_000) { shown("bob@example.com") }
        compose.onNodeWithText(app.getString(R.string.gmail_app)).performClick()
        assertEquals("market://details?id=com.google.android.gm", shadowOf(app).nextStartedActivity.dataString)

        // The verified flag is flipped under FirebaseStandIn's lock, and the test does nothing
        // else, so the screen itself must see the change and start Home.
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.accounts.first { it.uid == "u-bob" }.emailVerified = true }
        started(HomeActivity::class.java)
    }

    @Test
    fun closingVerifyEmailSignsOutToLogin() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("bob@example.com", "secret123")
        // Sets the flag that a finished sign-in leaves (see the first test), so the verify screen
        // starts as for a session that already exists.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean("isNewSession", false).commit()
        ActivityScenario.launch<VerifyEmailActivity>(Intent(app, VerifyEmailActivity::class.java))
        compose.waitUntil(5_000) { shown("bob@example.com") }
        // The first clickable node is taken as the close action; tapping it must sign out and
        // start LoginActivity.
        compose.onAllNodes(hasClickAction())[0].performClick()
        started(LoginActivity::class.java)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
