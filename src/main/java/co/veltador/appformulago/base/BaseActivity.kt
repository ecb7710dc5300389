/*
 * Routes each subclassed screen from onCreate according to sign-in state and app-lock state. Two
 * coroutines in the lifecycle scope run side by side. The first watches the login state: it sends
 * signed-out users to LoginActivity, and it either signs out unverified users or sends them to
 * VerifyEmailActivity. The second combines a signed-in-and-verified flag, the application's lock
 * flow and a per-user biometric preference, and uses them to choose between AppLockedActivity and
 * HomeActivity. Every redirect forwards the current intent's extras.
 */
package co.veltador.appformulago.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.ColorRes
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.data.BIOMETRIC_ENABLED
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.models.UserLoginState
import co.veltador.appformulago.domain.usecase.GetUserLoginState
import co.veltador.appformulago.domain.usecase.SignOut
import co.veltador.appformulago.presentation.BiometricAuthStatus
import co.veltador.appformulago.presentation.biometricCompatibleDeviceStatus
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.presentation.auth.verified.VerifyEmailActivity
import co.veltador.appformulago.presentation.home.HomeActivity
import co.veltador.appformulago.presentation.locked.AppLockedActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Subclasses get both routing coroutines without code of their own.
 */
@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {

    @Inject
    lateinit var getUserLogin: GetUserLoginState

    @Inject
    lateinit var signOut: SignOut

    /**
     * Resource id of a status-bar colour; it is white unless a subclass overrides it.
     */
    @ColorRes
    open val statusBarColor: Int = android.R.color.white

    /**
     * A getter that returns true unless a subclass overrides it.
     */
    open val isStatusLightColor: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launchWhenCreated suspends the block while the lifecycle is below CREATED and cancels it
        // on destroy, so routing acts only while the activity exists.
        lifecycleScope.launchWhenCreated {
            // distinctUntilChanged drops repeated equal states, so an unchanged state does not
            // start a second redirect. collectLatest cancels the handling of an older state when a
            // newer one arrives.
            getUserLogin.loadLoginState()
                .distinctUntilChanged()
                .collectLatest {
                    // An activity that is already finishing has routed itself.
                    if (isFinishing) return@collectLatest
                    when (it) {
                        UserLoginState.SignOut -> {
                            // LoginActivity is the target here, so it returns early instead of
                            // relaunching itself.
                            if (this@BaseActivity is LoginActivity)
                                return@collectLatest
                            val goTo = Intent(
                                this@BaseActivity,
                                LoginActivity::class.java
                            ).apply {
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back cannot return to the screen that was left.
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                // The launching extras are copied so they survive the redirect; an
                                // empty Bundle stands in when the intent has none.
                                putExtras(this@BaseActivity.intent.extras ?: Bundle())
                            }
                            startActivity(goTo)
                            finish()
                        }
                        is UserLoginState.Login -> {
                            // The flag defaults to true when it was never written, so an
                            // unverified user with no stored flag is signed out rather than sent
                            // to verification.
                            val isNewSession = getSharedPreferences(
                                packageName,
                                Context.MODE_PRIVATE
                            ).getBoolean("isNewSession", true)
                            Log.e("session", "${it.isEmailVerified} $isNewSession")
                            // Verified users fall through with no action. An unverified user in a
                            // new session is signed out, and one in an earlier session is sent to
                            // VerifyEmailActivity.
                            if (!it.isEmailVerified)
                                if (isNewSession) signOut(this@BaseActivity)
                                else {
                                    if (this@BaseActivity is VerifyEmailActivity)
                                        return@collectLatest
                                    val goTo = Intent(
                                        this@BaseActivity,
                                        VerifyEmailActivity::class.java
                                    ).apply {
                                        // The email is put before the copied extras, so an "email"
                                        // key already in the current intent's extras replaces it.
                                        putExtra(
                                            "email",
                                            it.email
                                        )
                                        flags =
                                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        putExtras(this@BaseActivity.intent.extras ?: Bundle())
                                    }
                                    startActivity(goTo)
                                    finish()
                                }
                        }
                        else -> {}
                    }
                }
        }
        // Runs alongside the first collector and decides between the lock screen and the home
        // screen.
        lifecycleScope.launchWhenCreated {
            val applicationLockedFlow = (application as MainApplication).isApplicationLockedFlow()
            // The key is the preference name followed by the current user's uid, which gives each
            // user a separate biometric setting; it is built once, when this coroutine starts.
            val biometricKey = BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid
            val sharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)
            // Observes the per-user biometric lock preference
            val biometricEnabled = object : SharedPreferenceLiveData<Boolean>(
                sharedPreferences,
                biometricKey,
                false
            ) {
                override fun getValueFromPreferences(key: String, defValue: Boolean): Boolean =
                    sharedPreferences.getBoolean(key, false)
            }
            // combine waits until all three flows have produced a value. After that it emits a
            // Triple of the latest values whenever any of them changes.
            combine(
                getUserLogin.isUserLoginAndVerified(),
                applicationLockedFlow,
                biometricEnabled.asFlow()
            ) { isLogin, isApplicationLocked, isBiometricEnabled ->
                Triple(
                    isLogin,
                    isApplicationLocked,
                    isBiometricEnabled
                )
            }
                .distinctUntilChanged { old, new ->
                    return@distinctUntilChanged old.first == new.first && old.second == new.second && old.third == new.third
                }
                .collectLatest { (isUserLoginAndVerified, isAppLocked, isLockPreferenceEnable) ->
                    if (isUserLoginAndVerified && isAppLocked && isLockPreferenceEnable) {
                        // The lock path runs only when all three values are true. For example,
                        // (true, true, false) skips it and reaches the verified-only branch below.
                        when (biometricCompatibleDeviceStatus(this@BaseActivity, true)) {
                            BiometricAuthStatus.Available -> {
                                if (this@BaseActivity is AppLockedActivity) return@collectLatest
                                // app is locked start the locked activity
                                val goTo = Intent(
                                    this@BaseActivity, AppLockedActivity::class.java
                                ).apply {
                                    // There is no CLEAR_TASK here, so the current screen stays
                                    // underneath the lock screen; only LoginActivity finishes
                                    // itself.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    putExtras(this@BaseActivity.intent.extras ?: Bundle())
                                }
                                startActivity(goTo)

                                if (this@BaseActivity is LoginActivity) {
                                    finish()
                                }
                            }
                            else -> {
                                // When the status is anything other than Available, the lock and
                                // home screens return early so that they do not relaunch home.
                                if (this@BaseActivity is AppLockedActivity || this@BaseActivity is HomeActivity)
                                    return@collectLatest
                                // Writes false under the same per-user key that biometricEnabled
                                // reads, turning the biometric lock off for this user before going
                                // home.
                                SharePreferenceUtils.putBool(
                                    this@BaseActivity,
                                    BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid,
                                    false
                                )
                                val goTo = Intent(
                                    this@BaseActivity,
                                    HomeActivity::class.java
                                ).apply {
                                    flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    putExtras(this@BaseActivity.intent.extras ?: Bundle())
                                }
                                startActivity(goTo)
                                finish()
                            }
                        }

                    } else if (isUserLoginAndVerified) {
                        // A user who is verified and not locked is moved only off the login and
                        // email-verification screens; every other screen stays where it is.
                        if (this@BaseActivity is LoginActivity || this@BaseActivity is VerifyEmailActivity) {
                            val goTo = Intent(
                                this@BaseActivity,
                                HomeActivity::class.java
                            ).apply {
                                flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                putExtras(this@BaseActivity.intent.extras ?: Bundle())
                            }
                            startActivity(goTo)
                            finish()
                        }
                    }
                }
        }
    }
}
