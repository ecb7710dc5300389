/*
 * Reports whether this device is online, keyed by its ANDROID_ID, and returns the repository's
 * result.
 */
package co.veltador.appformulago.domain.usecase

import android.content.Context
import android.provider.Settings
import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject

class UpdateOnlineStatus @Inject constructor(
    private val authRepository: AuthRepository
) {

    /**
     * The device ID is read again on each call, so no Context is retained.
     */
    operator fun invoke(
        context: Context,
        isOnline: Boolean
    ) = authRepository.updateOnlineStatus(
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
        online = isOnline
    )
}
