/*
 * Robolectric tests of the app lock: AppLockedActivity answered through ShadowBiometricPrompt,
 * LockedViewModel's unlock button states and launchCountDownFlow. The setup resets
 * FirebaseStandIn, rebinds the preference helper, signs in, lets the biometric manager report that
 * it can authenticate, turns on the biometric preference for the signed-in uid and marks the
 * application locked, in that order. Tests answer the current prompt with success or a lockout
 * error, then read the outcome from started intents, from isApplicationLockedFlow or from the
 * seconds in the unlock button's label.
 */
package co.veltador.appformulago.presentation.locked

import android.hardware.biometrics.BiometricManager
import android.provider.Settings
import androidx.biometric.BiometricPrompt
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.presentation.home.HomeActivity
import co.veltador.appformulago.presentation.launchCountDownFlow
import co.veltador.appformulago.destroyOpenActivities
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.standin.FirebaseStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppLockJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun lockedApp() {
        FirebaseStandIn.reset()
        // A new process: the preference helper binds its editor to this run's preferences again.
        ReflectionHelpers.setStaticField(SharePreferenceUtils::class.java, "mEditor", null)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        Firebase.auth.signInWithEmailAndPassword("ada@example.com", "secret123")
        // Shadow.extract reaches the ShadowBiometricManager so that the device reports biometrics
        // as available.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // The key is biometric_enabled followed directly by the uid, with no separator.
        SharePreferenceUtils.putBool(app, "biometric_enabledu-ada", true)
        // The lock is set last, once the uid-keyed preference exists.
        app.updateLockedStatus(true)
    }

    /** The seconds the unlock button still waits, read from its "Unlock in N secs" label. */
    private fun secondsLeft(): Int? = compose.onAllNodes(hasText("Unlock in", substring = true)).fetchSemanticsNodes()
        .firstNotNullOfOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        ?.let { Regex("(\\d+) secs").find(it)?.groupValues?.get(1)?.toInt() }

    @After
    fun endProcess() = destroyOpenActivities()

    @Test
    fun theDeviceUnlockOpensHomeAndClearsTheLock() {
        ActivityScenario.launch(AppLockedActivity::class.java)
        // The activity raises the prompt when it starts; waiting for a current session makes sure
        // there is one to answer.
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()

        // peek leaves the intent in the queue and only checks that Home is next.
        awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        assertFalse(runBlocking { app.isApplicationLockedFlow().first() })
    }

    @Test
    fun aLockoutDisablesUnlockingFor30Seconds() {
        ActivityScenario.launch(AppLockedActivity::class.java)
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }

        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts")

        awaitMain { secondsLeft() != null }
        // More than 18 seconds of the 30-second lockout must remain, which leaves room for the
        // time spent before the label is read.
        assertTrue(secondsLeft()!! > 18)
        // The lockout leaves the application locked.
        assertTrue(runBlocking { app.isApplicationLockedFlow().first() })
    }

    @Test
    fun aLockoutWithin30SecondsOfTheLastCountsDownWhatIsLeftOfIt() {
        ActivityScenario.launch(AppLockedActivity::class.java)
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Backdates the last lockout by 12 s before the error arrives, so at most 30 − 12 = 18 s
        // can remain.
        SharePreferenceUtils.putLong(app, "last_lockout_time", System.currentTimeMillis() - 12_000)

        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "Too many attempts")

        awaitMain { secondsLeft() != null }
        // What is left of the first 30 s, counting down in real time: never the full 30 s again.
        assertTrue(secondsLeft()!! in 1..18)
    }

    @Test
    fun theUnlockButtonComesBackWhenTheCountdownEnds() {
        // Built directly, with no activity.
        val viewModel = LockedViewModel()
        // A short lockout value, so the button goes from Disabled back to Unlockable within the
        // waits.
        viewModel.onLockoutErrorOccurred(600)
        awaitMain { viewModel.unlockButtonState.value is UnlockButtonState.Disabled }
        awaitMain { viewModel.unlockButtonState.value == UnlockButtonState.Unlockable }
    }

    @Test
    fun countDownEmitsWhatIsLeftEachStepAndEndsAtZero() = runTest {
        // From 1000 in steps of 300 the flow gives 1000, 700, 400 and 100, then 0 instead of −200,
        // so the last step is cut short to what remains.
        assertEquals(listOf(1000L, 700L, 400L, 100L, 0L), launchCountDownFlow(1000, 300).toList())
        // A start of zero emits only 0.
        assertEquals(listOf(0L), launchCountDownFlow(0, 300).toList())
    }
}
