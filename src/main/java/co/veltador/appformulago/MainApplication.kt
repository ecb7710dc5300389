/*
 * Prepares the process before any screen appears by loading React Native's native libraries,
 * starting Firebase through an injected use case, flagging a new session in shared preferences and
 * registering itself for every activity's lifecycle callbacks. One MutableStateFlow holds whether
 * the app is locked and is exposed through isApplicationLockedFlow. A startup check sets it true
 * when biometrics are enabled and available and a verified user is logged in, a resume check sets
 * it after a long enough pause, and any caller may set it through updateLockedStatus. Pause and
 * resume also report online status and record the last paused activity and time, which the resume
 * check reads.
 */
package co.veltador.appformulago

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.core.content.edit
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import co.veltador.appformulago.data.BIOMETRIC_ENABLED
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.models.UserLoginState
import co.veltador.appformulago.domain.usecase.GetUserLoginState
import co.veltador.appformulago.domain.usecase.InitGoFirebaseApp
import co.veltador.appformulago.domain.usecase.SignOut
import co.veltador.appformulago.domain.usecase.UpdateOnlineStatus
import co.veltador.appformulago.newarchitecture.MainApplicationReactNativeHost
import co.veltador.appformulago.presentation.BiometricAuthStatus
import co.veltador.appformulago.presentation.LIMIT_LOCKED_TIMEOUT_MILLISECONDS
import co.veltador.appformulago.presentation.biometricCompatibleDeviceStatus
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.presentation.auth.verified.VerifyEmailActivity
import co.veltador.appformulago.presentation.locked.AppLockedActivity
import co.veltador.appformulago.presentation.profile.ProfileActivity
import co.veltador.appformulago.presentation.service.ServiceUtils

import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.soloader.SoLoader
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull

/**
 * This class is to be used for logic which needs to run at a time before any activity is created.
 * This class will also be responsible for initialising things like Firebase SDK etc.
 */
@HiltAndroidApp
class MainApplication: Hilt_MainApplication(), ReactApplication, Configuration.Provider, Application.ActivityLifecycleCallbacks {

  @Inject lateinit var signOut: SignOut
  @Inject lateinit var getUserLogin: GetUserLoginState
  @Inject lateinit var initGoFirebaseApp: InitGoFirebaseApp
  @Inject lateinit var updateOnlineStatus: UpdateOnlineStatus
  @Inject lateinit var workerFactory: HiltWorkerFactory

  /**
   * Starts at construction time, and because lastPauseActivityName starts empty, the first resume
   * fails the name check and cannot lock before some activity has paused.
   */
  private var lastPauseActivityAt = System.currentTimeMillis()
  private var lastPauseActivityName: String = ""
  var isAppInForeground = false
    private set

  private val _isApplicationLocked = MutableStateFlow(false)

  /**
   * Giving WorkManager the Hilt worker factory lets workers receive injected dependencies.
   */
  override fun getWorkManagerConfiguration(): Configuration {
    return Configuration.Builder()
      .setWorkerFactory(workerFactory)
      .setMinimumLoggingLevel(Log.VERBOSE)
      .build()
  }

  private val mReactNativeHost: MainApplicationReactNativeHost =
      MainApplicationReactNativeHost(this)

  override fun getReactNativeHost(): ReactNativeHost {
    return mReactNativeHost
  }

  override fun onCreate() {
    super.onCreate()

    SoLoader.init(this, false)
    DefaultNewArchitectureEntryPoint.load()

    initBiometricDeviceLockState()
    initGoFirebaseApp.execute(this)

    // With commit = false the write is applied asynchronously, so the flag marks each fresh
    // process start without blocking onCreate.
    getSharedPreferences(packageName, MODE_PRIVATE)
      .edit(commit = false) {
        putBoolean("isNewSession", true)
      }

    signOutVerifySession()

    ServiceUtils.fetchLatestCompatibleBundle(this)

    registerActivityLifecycleCallbacks(this)
  }

  private fun initBiometricDeviceLockState() {
    // Runs off the main thread, so observers of the lock flow first see false and only later see
    // true if the lock applies.
    CoroutineScope(Dispatchers.IO).launch {
      // The key is BIOMETRIC_ENABLED followed by the current user's uid, so the setting is per
      // user, and with no signed-in user the null uid is concatenated into the key as text.
      val biometricEnabled = SharePreferenceUtils.getBool(this@MainApplication, BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid, false)
      val biometricDeviceStatus = biometricCompatibleDeviceStatus(this@MainApplication, biometricEnabled)
      val isBiometricUnavailableInDevice = biometricEnabled && biometricDeviceStatus != BiometricAuthStatus.Available
      // Clears a stored opt-in that the device can no longer honour, so later reads see biometrics
      // disabled; the local value stays true, but the lock still needs an Available status below.
      if (isBiometricUnavailableInDevice) {
        SharePreferenceUtils.putBool(this@MainApplication, BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid, false)
      }
      // Only the first emission is read, and an empty flow counts as not logged in.
      val isUserLogin = getUserLogin.isUserLoginAndVerified().firstOrNull() ?: false
      val shouldLockedOnCreated = biometricDeviceStatus == BiometricAuthStatus.Available &&
        isUserLogin &&
        biometricEnabled
      if (shouldLockedOnCreated) {
        _isApplicationLocked.value = true
      }
    }
  }

  private fun signOutVerifySession() {
    CoroutineScope(Dispatchers.IO).launch {
      // Each process start signs out a logged-in user whose email is not verified; every other
      // state is left untouched.
      val userLoginState = getUserLogin.loadLoginState().firstOrNull()
      if (userLoginState is UserLoginState.Login) {
        if (!userLoginState.isEmailVerified) {
          signOut(this@MainApplication)
        }
      }
    }
  }

  fun updateLockedStatus(isLocked: Boolean) {
    _isApplicationLocked.value = isLocked
  }

  fun isApplicationLockedFlow(): Flow<Boolean> = _isApplicationLocked

  override fun onActivityPaused(activity: Activity) {
    Log.e("activity", "onActivityPaused ${activity.localClassName}")
    updateOnlineStatus(activity, isOnline = false)
    isAppInForeground = false
    // The name and time recorded here are exactly what onActivityResumed compares against.
    lastPauseActivityName = activity.localClassName
    lastPauseActivityAt = System.currentTimeMillis()
  }

  override fun onActivityResumed(activity: Activity) {
    Log.e("activity", "onActivityResumed ${activity.localClassName}")
    updateOnlineStatus(activity, isOnline = true)
    isAppInForeground = true
    val timeSinceLastPause = System.currentTimeMillis() - lastPauseActivityAt
    // Locks only when the same activity that paused is resumed after at least the timeout, so
    // switching from one activity to another inside the app never triggers it.
    val shouldLockedOnResume = timeSinceLastPause >= LIMIT_LOCKED_TIMEOUT_MILLISECONDS && lastPauseActivityName == activity.localClassName
    val isNotAuthOrLockActivity = activity !is LoginActivity &&
      activity !is VerifyEmailActivity &&
      activity !is AppLockedActivity
    // Because && binds tighter than ||, this is true for every activity other than
    // ProfileActivity, and for ProfileActivity only when shouldLockedOnResumed returns true.
    val isLockAllowedByProfile =
      activity is ProfileActivity &&
      activity.shouldLockedOnResumed() || activity !is ProfileActivity
    if (shouldLockedOnResume && isNotAuthOrLockActivity && isLockAllowedByProfile) {
      _isApplicationLocked.value = true
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

  override fun onActivityDestroyed(activity: Activity) {
    Log.e("activity", "onActivityDestroyed ${activity.localClassName}")
  }

  companion object {
    private fun initializeFlipper(
        context: Context, reactInstanceManager: ReactInstanceManager) {
    }
  }
}
