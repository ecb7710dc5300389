/*
 * Hosts the sign-in screen and routes its three sign-in actions to LoginViewModel. Email and
 * password go straight to the view model. Google goes through an activity-result launcher that
 * turns the returned account's ID token into a Firebase credential. Microsoft hands the activity
 * itself to the view model. The composable renders LoginScreen from the view model's login state
 * flow, and only while Firebase reports no current user. The Google client must be built in
 * onCreate before any Google button press, because startGoogleSignIn reads that lateinit field.
 */
package co.veltador.appformulago.presentation.auth

import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalFocusManager
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.APIBaseState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    private lateinit var googleSignInClient: GoogleSignInClient
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before startGoogleSignIn, which reads the lateinit client and would
        // otherwise throw UninitializedPropertyAccessException.
        initGoogleSignInClient()
        // This logs only the extras' values joined by commas, not their keys; when there are no
        // extras the message reads "Login: null".
        Log.e("intent", "Login: ${intent.extras?.keySet()?.joinToString(",") { key ->
            intent.extras?.get(key).toString()
        }}")
    }

    @Composable
    override fun Content(
        colors: AppColors,
        typography: AppTypography
    ) {
        // The state starts as Initialized until the flow emits, so LoginScreen has a state on its
        // first composition.
        val currentUserState = viewModel.currentLoginState.collectAsState(APIBaseState.Initialized)
        val focusManager = LocalFocusManager.current
        val currentUser = Firebase.auth.currentUser
        // Only show the login form while nobody is signed in
        if (currentUser?.uid == null) {
            // Each of the three handlers clears focus and stores isNewSession=false in the app's
            // private preferences before it starts its own sign-in flow.
            LoginScreen(
                loginState = currentUserState.value,
                colors = colors,
                typography = typography,
                onSignInClicked = { email, password ->
                    focusManager.clearFocus(true)
                    getSharedPreferences(packageName, MODE_PRIVATE)
                        .edit()
                        .putBoolean(
                            "isNewSession",
                            false
                        )
                        .apply()
                    viewModel.signInEmail(email, password)
                },
                onSignInGoogleClicked = {
                    focusManager.clearFocus(true)
                    getSharedPreferences(packageName, MODE_PRIVATE)
                        .edit()
                        .putBoolean(
                            "isNewSession",
                            false
                        )
                        .apply()
                    startGoogleSignIn()
                },
                onSignInMicrosoftClicked = {
                    focusManager.clearFocus(true)
                    getSharedPreferences(packageName, MODE_PRIVATE)
                        .edit()
                        .putBoolean(
                            "isNewSession",
                            false
                        )
                        .apply()
                    startSignInMicrosoft()
                },
            )
        }

    }

    private fun initGoogleSignInClient() {
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /**
     * This is registered in a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires.
     */
    private val signInGoogleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val signInTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        try {
            // Reading result throws if the Google task failed or was cancelled, and the catch
            // below passes that exception to the view model.
            val idToken = signInTask.result?.idToken
            if (idToken != null) {
                // Only the ID token is passed, and the access token is null.
                val authCredential = GoogleAuthProvider.getCredential(idToken, null)
                viewModel.signInGoogle(authCredential)
            } else {
                viewModel.handleError(Exception("Something wrong"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.handleError(e)
        }
    }

    private fun startGoogleSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        signInGoogleLauncher.launch(signInIntent)
    }
    private fun startSignInMicrosoft() {
        viewModel.signInMicrosoft(this)
    }
}
