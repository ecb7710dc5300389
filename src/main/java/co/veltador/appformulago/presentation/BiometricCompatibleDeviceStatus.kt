package co.veltador.appformulago.presentation

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL

/**
 * What the device offers for the lock: with allowDeviceCredential the screen lock counts too, as
 * in the unlock prompt; else a (weak or strong) biometric only, as enrolment asks for.
 */
fun biometricCompatibleDeviceStatus(context: Context, allowDeviceCredential: Boolean): BiometricAuthStatus {
    val authenticators =
        if (allowDeviceCredential) BIOMETRIC_STRONG or BIOMETRIC_WEAK or DEVICE_CREDENTIAL else BIOMETRIC_WEAK
    return when (BiometricManager.from(context).canAuthenticate(authenticators)) {
        BiometricManager.BIOMETRIC_SUCCESS -> BiometricAuthStatus.Available
        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricAuthStatus.NoneEnrolled
        else -> BiometricAuthStatus.NotAvailable
    }
}

fun Context.biometricCompatibleDeviceStatus(): BiometricAuthStatus =
    biometricCompatibleDeviceStatus(this, false)
