/*
 * Gates the app behind a BiometricPrompt that accepts strong or weak biometrics or the device
 * credential. The prompt is built and shown in beforeInjectContent, and Content shows either the
 * locked screen, whose unlock button reopens the same prompt, or an empty background, following
 * the view model's isAppLocked flow. A lockout error passes a remaining countdown, kept in shared
 * preferences, to the view model. Success clears the lock in MainApplication and then opens
 * HomeActivity or finishes.
 */
package co.veltador.appformulago.presentation.locked

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.data.BIOMETRIC_ENABLED
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.presentation.BiometricAuthStatus
import co.veltador.appformulago.presentation.LIMIT_LOCKED_TIMEOUT_MILLISECONDS
import co.veltador.appformulago.presentation.biometricCompatibleDeviceStatus
import co.veltador.appformulago.presentation.home.HomeActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AppLockedActivity : Hilt_AppLockedActivity() {
    private val viewModel: LockedViewModel by viewModels()

    /**
     * Assigned in beforeInjectContent; a click on unlock before that assignment would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var biometricPrompt: BiometricPrompt

    @Composable
    override fun Content(colors: AppColors, typography: AppTypography) {

        val unlockButtonState: UnlockButtonState by viewModel.unlockButtonState.collectAsState()
        val isAppLocked: Boolean by viewModel.isAppLocked.collectAsState()
        Log.e("isAppLocked",isAppLocked.toString())

        if (isAppLocked) {
            AppLockedScreen(colors, typography, unlockButtonState) {
                Log.e("clicked","biometricPrompt authenticate")
                biometricPrompt.authenticate(createPromptInfo())
            }
        } else {
            // Plain empty background while the app is not locked
            Box(modifier = Modifier
                .fillMaxSize()
                .background(colors.backgroundLevel1))
        }
    }

    override fun beforeInjectContent() {
        super.beforeInjectContent()
        biometricPrompt = createBiometricPrompt()
        biometricPrompt.authenticate(createPromptInfo())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so biometrics removed in system settings while the app was in the
        // background turn the stored preference off; the key carries the current user's uid,
        // keeping the flag per account.
        if (biometricCompatibleDeviceStatus(context = this, true) != BiometricAuthStatus.Available){
            SharePreferenceUtils.putBool(this, BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid, false)
        }
    }

    private fun createBiometricPrompt(): BiometricPrompt {
        // The main executor runs every callback below on the UI thread, where Toast, the view
        // model and navigation are used.
        val executor = ContextCompat.getMainExecutor(this)

        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.e("error", "code $errorCode")
                // Only lockout gets a countdown; any other error, including cancellation, just
                // shows the system message as a toast.
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    Log.e("auth", "auth with device")

                    // Defaults to 0 when no lockout was saved, so the first lockout always counts
                    // as expired, saves the current time and uses the full duration.
                    val lastLockoutTime = SharePreferenceUtils.getLong(
                        context = this@AppLockedActivity,
                        "last_lockout_time",
                        0L
                    )
                    var duration = LIMIT_LOCKED_TIMEOUT_MILLISECONDS
                    // Example: with a 30 000 ms limit and a lockout saved 12 000 ms ago, duration
                    // becomes 18 000 ms; one saved 31 000 ms ago stores a new timestamp and keeps
                    // 30 000 ms.
                    if ((System.currentTimeMillis() - lastLockoutTime) > LIMIT_LOCKED_TIMEOUT_MILLISECONDS) {
                        //  the previous countdown is over, so save the new lockout time
                        SharePreferenceUtils.putLong(
                            this@AppLockedActivity,
                            "last_lockout_time",
                            System.currentTimeMillis()
                        )
                    } else {
                        //  calculate the rest of 30 seconds countdown
                        duration = LIMIT_LOCKED_TIMEOUT_MILLISECONDS - (System.currentTimeMillis() - lastLockoutTime)
                    }
                    viewModel.onLockoutErrorOccurred(duration)
                } else {
                    Toast.makeText(this@AppLockedActivity, errString, Toast.LENGTH_LONG).show()
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                Log.e("isAppLocked","onAuthenticationSucceeded")
                viewModel.onAuthSucceed()
                super.onAuthenticationSucceeded(result)
                val application = application as MainApplication
                application.updateLockedStatus(false)
                // As task root, finishing would leave nothing behind, so HomeActivity starts in a
                // new cleared task with this activity's extras; otherwise finishing returns to the
                // activity underneath.
                if (isTaskRoot){
                    val intent = Intent(this@AppLockedActivity, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.putExtras(getIntent().extras ?: Bundle())
                    startActivity(intent)
                    finish()
                }else {
                    finish()
                }
                Log.e("BiometricPrompt", "Authentication was successful")
            }

            // Called for a biometric that is read but not recognised; the prompt stays open for
            // another try.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Log.e("failed", "auth failed")
            }
        }

        return BiometricPrompt(this, executor, callback)
    }

    private fun createPromptInfo(): BiometricPrompt.PromptInfo {
        // Allowing DEVICE_CREDENTIAL lets PIN, pattern or password stand in, and with it no
        // negative button may be set; without required confirmation, passive biometrics such as
        // face unlock with no extra tap.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle("Unlock Starion")
            .setConfirmationRequired(false)
            .setAllowedAuthenticators(BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
    }
}
