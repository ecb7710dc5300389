/*
 * Tears down the signed-in session as one suspending sequence. Shortcuts are unpinned and disabled
 * first. Then the device's push token and online status are cleared, and stored preferences except
 * the biometric flag are wiped. Only after all of that does the repository sign the user out.
 */
package co.veltador.appformulago.domain.usecase

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import android.provider.Settings
import co.veltador.appformulago.data.BIOMETRIC_ENABLED
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.repository.AppRepository
import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject

class SignOut @Inject constructor(
    private val authRepository: AuthRepository,
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(context: Context) {

        // The device's ANDROID_ID identifies which push token and online record to remove.
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // ShortcutManager exists only from API 26, so older devices skip shortcut cleanup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appRepository.unpinAllShortcutApps()
            context
                .getSystemService(ShortcutManager::class.java)
                ?.apply {
                    disableShortcuts(pinnedShortcuts.map { it.id })
                }
        }

        authRepository.deletePushTokenAndUpdateOfflineStatus(
            deviceId = deviceId
        )

        // Keep the biometric preference across sign-outs
        SharePreferenceUtils.clearIgnoredPatternKey(context, listOf(BIOMETRIC_ENABLED))

        authRepository.signOut(context)
    }
}
