/*
 * Creates the real MainApplication lazily under Robolectric after each test has staged what an
 * earlier session would have left, then checks where the start leads. The cases are: a signed-out
 * start routes to login, an unverified account is signed out, a stored biometric setting with
 * biometrics available starts locked, and a resume locks only after a long enough pause. seed
 * resets Firebase and sets ANDROID_ID before each test, and endProcess destroys leftover
 * activities after it.
 */
package co.veltador.appformulago

import android.app.Activity
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.presentation.home.HomeActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers

/**
 * The app starts as on a device: the test sets up what an earlier session left (a signed-in
 * account, stored settings) before MainApplication is created with its Dagger graph.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(instrumentedPackages = ["co.veltador.appformulago.MainApplication"])
class AppStartTest {

    @Before
    fun seed() {
        FirebaseStandIn.reset()
        // A device has its ANDROID_ID from the start (the app reads it for the online status).
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "device-1")
    }

    private fun signInBeforeLaunch(email: String) {
        // Leaves a current Firebase user for the app to find when it starts.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret123")
    }

    private fun launch(): MainApplication = ApplicationProvider.getApplicationContext()

    @After
    fun endProcess() = destroyOpenActivities()

    @Test
    fun signedOutLaunchLandsOnLogin() {
        launch()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // HomeActivity redirects on its own. waitFor runs the main looper until HomeActivity has
        // started the next activity.
        val next = waitFor { shadowOf(home).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }

    @Test
    fun unverifiedUserIsSignedOutAtANewSession() {
        signInBeforeLaunch("bob@example.com")
        launch()
        // Passes once the app's start has signed the unverified user out; after ten seconds
        // awaitMain fails instead.
        awaitMain { FirebaseAuth.getInstance().currentUser == null }
    }

    @Test
    fun verifiedUserWithBiometricsOnAndAvailableStartsLocked() {
        signInBeforeLaunch("ada@example.com")
        // The lock setting an earlier session stored, in the app's preferences file.
        val prefs = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("co.veltador.appformulago-dataDir").toFile(), "shared_prefs")
        prefs.mkdirs()
        // The key is biometric_enabled followed by the user id u-ada, the same key that
        // AuthJobsTest sets through SharePreferenceUtils.
        File(prefs, "co.veltador.appformulago.xml").writeText(
            "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n<boolean name=\"biometric_enabledu-ada\" value=\"true\" />\n</map>\n"
        )
        // Marks the biometric service as connected so that the app finds biometrics available.
        ReflectionHelpers.setStaticField(ShadowBiometricManager::class.java, "biometricServiceConnected", true)
        val app = launch()
        app.isApplicationLockedFlow().firstWithin { it }
    }

    @Test
    fun resumeAfterThirtySecondsLocksAndAfterTwentyDoesNot() {
        val app = launch()
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        screen.pause()
        // A 20-second pause must leave the app unlocked while a 30-second pause must lock it. That
        // places the lock threshold above 20 and at most 30 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        screen.resume()
        assertFalse(app.isApplicationLockedFlow().firstWithin())
        screen.pause()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        screen.resume()
        app.isApplicationLockedFlow().firstWithin { it }
    }
}
