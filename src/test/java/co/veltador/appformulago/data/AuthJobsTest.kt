/*
 * Drives the auth use cases against the seeded Firebase auth, Firestore, Storage and Messaging. A
 * plain Application is used, so no app start runs. The repositories are built by hand over one
 * FirebaseAuthDataSource, and seed resets Firebase state and sets ANDROID_ID to device-1 before
 * each test. Flows are read through firstWithin or offMain, which keep the main looper running
 * where the listeners deliver, so each state is awaited rather than read at once.
 */
package co.veltador.appformulago.data

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.firstWithin
import co.veltador.appformulago.offMain
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.repository.AppRepositoryImpl
import co.veltador.appformulago.data.repository.AuthRepositoryImpl
import co.veltador.appformulago.data.source.remote.FirebaseAppDataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.models.UserLoginState
import co.veltador.appformulago.domain.usecase.GetUserLoginState
import co.veltador.appformulago.domain.usecase.GetUserProfile
import co.veltador.appformulago.domain.usecase.InitGoFirebaseApp
import co.veltador.appformulago.domain.usecase.PinAppShortcutUseCase
import co.veltador.appformulago.domain.usecase.SignInEmail
import co.veltador.appformulago.domain.usecase.SignInGoogle
import co.veltador.appformulago.domain.usecase.SignInMicrosoft
import co.veltador.appformulago.domain.usecase.SignOut
import co.veltador.appformulago.domain.usecase.UpdateOnlineStatus
import co.veltador.appformulago.domain.usecase.UpdateUserDisplayName
import co.veltador.appformulago.domain.usecase.UploadProfileImage
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val authDataSource = FirebaseAuthDataSource()
    /**
     * JUnit makes a new instance for each test, so these objects start fresh each time; only
     * Firebase state carries over, and seed resets it.
     */
    private val authRepository = AuthRepositoryImpl(authDataSource)
    private val loginState = GetUserLoginState(authRepository)

    @Before
    fun seed() {
        FirebaseStandIn.reset()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Signs in with the shared seeded password and waits past Loading for the outcome.
     */
    private fun signIn(email: String) = SignInEmail(authRepository).call(email, "secret123").firstWithin { it !is SignInState.Loading }

    private fun user(uid: String) = Firebase.firestore.collection("users").document(uid)

    @Test
    fun emailSignInGivesLoadingThenSuccessAndAVerifiedLoginState() {
        // take(2) ends the flow after Loading and the result so that toList can return.
        val states = offMain { SignInEmail(authRepository).call("ada@example.com", "secret123").take(2).toList() }

        assertEquals(listOf(SignInState.Loading, SignInState.Success), states)
        // The login state carries the email and whether that email is verified.
        assertEquals(UserLoginState.Login("ada@example.com", true), loginState.loadLoginState().firstWithin())
        assertTrue(loginState.isUserLoginAndVerified().firstWithin())
    }

    @Test
    fun emailSignInErrorsCarryTheReason() {
        // Both failures are Error states whose messages carry Firebase auth's texts, one for a
        // wrong password and one for an unknown user.
        val wrongPassword = SignInEmail(authRepository).call("ada@example.com", "nope12").firstWithin { it !is SignInState.Loading }
        val unknown = SignInEmail(authRepository).call("who@example.com", "secret123").firstWithin { it !is SignInState.Loading }

        assertEquals("The password is invalid or the user does not have a password.", (wrongPassword as SignInState.Error).err.message)
        assertTrue((unknown as SignInState.Error).err.message!!.startsWith("There is no user record"))
        // Neither failed attempt leaves a user signed in.
        assertEquals(UserLoginState.SignOut, loginState.loadLoginState().firstWithin())
    }

    @Test
    fun unverifiedUserStartsSignedInButNotVerified() {
        signIn("bob@example.com")

        // The first state is the signed-in user, not a SignOut placeholder.
        assertEquals(UserLoginState.Login("bob@example.com", false), loginState.loadLoginState().firstWithin())
        assertFalse(loginState.isUserLoginAndVerified().firstWithin())
    }

    @Test
    fun googleSignInUsesTheAccountFromTheSignInIntent() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("client-id").requestEmail().build()
        // The sign-in intent is handed straight back as the result, and its account's ID token
        // then signs in to Firebase as u-grace.
        val result = GoogleSignIn.getClient(context, options).signInIntent
        val idToken = GoogleSignIn.getSignedInAccountFromIntent(result).result?.idToken!!

        val state = SignInGoogle(authRepository).call(GoogleAuthProvider.getCredential(idToken, null)).firstWithin { it !is SignInState.Loading }

        assertEquals(SignInState.Success, state)
        assertEquals("u-grace", Firebase.auth.currentUser?.uid)
        // An arbitrary token string must give an Error state.
        val forged = SignInGoogle(authRepository).call(GoogleAuthProvider.getCredential("not-a-token", null)).firstWithin { it !is SignInState.Loading }
        assertTrue(forged is SignInState.Error)
    }

    @Test
    fun microsoftAccountCountsAsVerified() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        // No Loading value is filtered out here, so the flow's first value is already Success.
        assertEquals(SignInState.Success, SignInMicrosoft(authRepository).call(activity).firstWithin())
        assertEquals(UserLoginState.Login("linus@outlook.example", true), loginState.loadLoginState().firstWithin())
    }

    @Test
    fun profileNamesComeFromTheDisplayNameAndFollowItsUpdates() {
        signIn("ada@example.com")
        val profile = GetUserProfile(authRepository).load()
        // The display name Ada Lovelace splits into first name Ada and last name Lovelace.
        assertEquals("Ada" to "Lovelace", profile.firstWithin { it != null }!!.let { it.firstName to it.lastName })

        UpdateUserDisplayName(authRepository)("Augusta Ada King")

        // For Augusta Ada King, the first word becomes the first name and the rest, Ada King, the
        // last name. Waiting for Augusta skips the value emitted before the update.
        assertEquals("Ada King", profile.firstWithin { it?.firstName == "Augusta" }!!.lastName)
        assertEquals("Augusta Ada King", Firebase.auth.currentUser?.displayName)
    }

    @Test
    fun avatarUploadStoresTheImageAndItsUrlInTheProfile() {
        signIn("ada@example.com")
        // Three bytes are enough, because the test checks the stored copy's length and not its
        // content.
        val image = File(context.cacheDir, "avatar.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val states = offMain { UploadProfileImage(authRepository)(image).take(2).toList() }

        assertEquals(UploadProfileState.Loading, states[0])
        val uri = (states[1] as UploadProfileState.Success).imageUri
        // The image is stored under profileImages/ and the user's id, here u-ada. The returned URI
        // points at a local file holding the same three bytes.
        assertTrue(uri.path!!.contains("profileImages/u-ada/"))
        assertEquals(3L, File(uri.path!!).length())
        // The profile's image URL is the URI that the upload returned.
        assertEquals(uri.toString(), GetUserProfile(authRepository).load().firstWithin { it?.profileImageURL != null }!!.profileImageURL)
        // The resized copies are kept under the user's id too.
        awaitMain { listOf(128, 64).all { File(FirebaseStandIn.storageDir, "resized/u-ada/$it").list()?.size == 1 } }
    }

    @Test
    fun onlineStatusIsStoredPerDevice() {
        signIn("ada@example.com")

        // The status goes to the pushTokens document named by ANDROID_ID, which seed sets to
        // device-1.
        UpdateOnlineStatus(authRepository)(context, true)

        assertEquals(true, user("u-ada").collection("pushTokens").document("device-1").get().result["isOnline"])
    }

    @Test
    fun pushTokenOfThisInstallationIsStoredForTheDevice() = runBlocking {
        InitGoFirebaseApp().execute(context)
        signIn("ada@example.com")

        // With null as the second argument, the stored token is this installation's Messaging
        // token, as the assertions below read back. true reports success.
        assertTrue(authRepository.submitUserPushToken("device-1", null, "Pixel 9"))

        val device = user("u-ada").collection("pushTokens").document("device-1").get().result
        // deviceType is the fixed value appformulago-android, and deviceName is the model that was
        // passed in.
        assertEquals(listOf("appformulago-android", "Pixel 9"), listOf(device["deviceType"], device["deviceName"]))
        assertEquals(FirebaseMessaging.getInstance().getToken().result, device["token"])
    }

    @Test
    fun signOutClearsDeviceStateButKeepsTheBiometricSetting() {
        signIn("ada@example.com")
        // Builds the repository over the app's Room database, so the test can observe pinning an
        // app and the clearing of pins.
        val appRepository = AppRepositoryImpl(FirebaseAppDataSource(DatabaseModule.provideRoomDatabase(context).appPinDao(), authDataSource), authDataSource)
        runBlocking { PinAppShortcutUseCase(appRepository).pinApp("app-1") }
        UpdateOnlineStatus(authRepository)(context, true)
        // Stores one per-user setting and one team setting so the test can tell which of them
        // survives sign-out.
        SharePreferenceUtils.putBool(context, "biometric_enabledu-ada", true)
        SharePreferenceUtils.putString(context, "team_id", "team-1")

        runBlocking { SignOut(authRepository, appRepository)(context) }

        // Sign-out must end the auth session, delete this device's pushTokens document, empty the
        // pinned apps and remove team_id, yet keep the biometric flag for u-ada.
        assertNull(Firebase.auth.currentUser)
        assertFalse(user("u-ada").collection("pushTokens").document("device-1").get().result.exists())
        assertTrue(PinAppShortcutUseCase(appRepository).allPinApps.firstWithin().isEmpty())
        assertTrue(SharePreferenceUtils.getBool(context, "biometric_enabledu-ada"))
        assertFalse(SharePreferenceUtils.contains(context, "team_id"))
        assertEquals(UserLoginState.SignOut, loginState.loadLoginState().firstWithin())
    }
}
