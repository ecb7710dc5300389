/*
 * Drives ProfileActivity under Robolectric and checks four things. A name edit must reach Firebase
 * auth and the users document. An avatar pick goes through the camera permission and an activity
 * result, and ends as an uploaded URL. The biometric switch must set the application's lock state,
 * and signing out must open LoginActivity. Before each test, signIn resets FirebaseStandIn and the
 * preference helper's static editor, sets a device id, signs in and reports a working biometric
 * sensor; endProcess calls destroyOpenActivities after each test.
 */
package co.veltador.appformulago.presentation.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.destroyOpenActivities
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertFalse
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /**
     * createEmptyComposeRule launches no activity itself, so each test must start one with
     * ActivityScenario before it queries any node.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    /**
     * A getter, so each access extracts the shadow of the BiometricManager the application returns
     * at that moment rather than one captured when the test object was built.
     */
    private val sensor get() = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))

    @Before
    fun signIn() {
        // The reset comes before the sign-in, so the signed-in user is set on fresh state.
        FirebaseStandIn.reset()
        // A new process: the preference helper binds its editor to this run's preferences again.
        ReflectionHelpers.setStaticField(SharePreferenceUtils::class.java, "mEditor", null)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        Firebase.auth.signInWithEmailAndPassword("ada@example.com", "secret123")
        // The enrolment test overrides this before it launches the activity.
        sensor.setCanAuthenticate(true)
    }

    /**
     * Under Robolectric onActivity runs its block at once on the test thread, so found is set
     * before the return; the !! fails if the scenario has no activity.
     */
    private fun <T> ActivityScenario<T>.activity(): T where T : Activity {
        var found: T? = null
        onActivity { found = it }
        return found!!
    }

    @After
    fun endProcess() = destroyOpenActivities()

    @Test
    fun aNameEditIsSavedAsTheDisplayNameAfterTheDebounce() {
        ActivityScenario.launch(ProfileActivity::class.java)
        // Waiting until the full name is on screen ensures the profile has loaded before the
        // first-name field is edited.
        awaitMain { compose.onAllNodesWithTextCount("Ada Lovelace") > 0 }

        compose.onNodeWithText("Ada").performTextReplacement("Augusta")
        // Advances the main looper's clock by 300 ms so the debounced save can run; the saved name
        // is the new first name joined with the unchanged last name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        val user = Firebase.firestore.collection("users").document("u-ada")
        // awaitMain keeps turning the main looper until the users document holds the joined name.
        awaitMain { user.get().result["displayName"] == "Augusta Lovelace" }
        assertEquals("Augusta Lovelace", Firebase.auth.currentUser?.displayName)
    }

    @Test
    fun aPickedAvatarIsUploadedAndShownFromItsUrl() {
        val scenario = ActivityScenario.launch(ProfileActivity::class.java)
        val activity = scenario.activity()
        // The view model comes from the activity's own provider, so it is the instance the screen
        // uses and its flows reflect the upload.
        val viewModel = ViewModelProvider(activity)[ProfileViewModel::class.java]
        // A three-byte file in the cache directory is the picked image.
        val image = File(app.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        // The avatar is the third tappable node, after the close icon and "Sign out".
        compose.onAllNodes(hasClickAction())[2].performClick()
        // The tap must request the camera permission with REQUEST_GET_PHOTO. The grant is then
        // delivered by hand, with 0 being PackageManager.PERMISSION_GRANTED.
        assertEquals(ProfileActivity.REQUEST_GET_PHOTO, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(ProfileActivity.REQUEST_GET_PHOTO, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        // After the grant the activity starts a chooser for a result, which receiveResult answers
        // with RESULT_OK and the image's file Uri.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        // The upload's listeners run on the main looper, which until() keeps turning.
        val shown = AtomicReference("")
        // Collecting on the IO dispatcher leaves the main thread free for awaitMain, and the
        // AtomicReference carries the latest URL across threads.
        val collector = CoroutineScope(Dispatchers.IO).launch { viewModel.profileUrl.collect { shown.set(it) } }
        // The upload counts as finished once the URL is under the user's profileImages path and
        // the selected file has been cleared.
        awaitMain { shown.get().contains("profileImages/u-ada/") && viewModel.currentAvatarFileSelected.value == null }
        // The collector never ends on its own, so it is cancelled before the assertions.
        collector.cancel()
        assertEquals(false, viewModel.isShowAvatarLoading().value)
        assertEquals(shown.get(), Firebase.firestore.collection("users").document("u-ada").get().result["profileImageURL"])
    }

    @Test
    fun turningTheBiometricSwitchOnLocksTheNextLaunch() {
        ActivityScenario.launch(ProfileActivity::class.java)

        // The biometric switch is the only toggleable node on the screen.
        compose.onNode(isToggleable()).performClick()

        // The preference key is the prefix followed directly by the user id.
        assertTrue(SharePreferenceUtils.getBool(app, "biometric_enabledu-ada"))
        // The check MainApplication.onCreate makes at the next launch.
        ReflectionHelpers.callInstanceMethod<Any>(app, "initBiometricDeviceLockState")
        // first { it } suspends until the flow emits true, and withTimeout fails the test after
        // 5000 ms.
        runBlocking { withTimeout(5000) { app.isApplicationLockedFlow().first { it } } }
    }

    @Test
    fun signOutLandsOnLogin() {
        ActivityScenario.launch(ProfileActivity::class.java)

        compose.onNodeWithText("Sign out").performClick()

        // peek leaves the intent in the started-activity queue, so it can be polled repeatedly.
        awaitMain { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
        assertNull(Firebase.auth.currentUser)
    }

    /**
     * Counts matches without asserting, so it can be polled before the node exists, where
     * onNodeWithText would throw.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    @Test
    @Config(instrumentedPackages = ["co.veltador.appformulago.MainApplication"])
    fun theReturnFromBiometricEnrolmentIsNotLockedButLaterReturnsAre() {
        // No enrolled biometrics, so turning the switch on shows a dialog whose positive button
        // starts enrolment.
        sensor.setCanAuthenticate(false)
        sensor.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED)
        val scenario = ActivityScenario.launch(ProfileActivity::class.java)
        compose.onNode(isToggleable()).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val enrol = shadowOf(scenario.activity()).nextStartedActivityForResult.intent
        assertEquals(android.provider.Settings.ACTION_BIOMETRIC_ENROLL, enrol.action)

        // Stops the activity short of resumed, runs the main looper 31 s ahead, then resumes it,
        // as a return to the app after time away.
        fun awayFor30s() {
            scenario.moveToState(Lifecycle.State.STARTED)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
            scenario.moveToState(Lifecycle.State.RESUMED)
        }
        awayFor30s()
        // The first return, which comes back from enrolment, must leave the app unlocked and the
        // biometric preference still off.
        assertFalse(runBlocking { app.isApplicationLockedFlow().first() })
        assertFalse(SharePreferenceUtils.getBool(app, "biometric_enabledu-ada"))
        // A second absence of the same length must lock the app.
        awayFor30s()
        assertTrue(runBlocking { app.isApplicationLockedFlow().first() })
    }
}
