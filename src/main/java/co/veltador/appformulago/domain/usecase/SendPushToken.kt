/*
 * Passes a push token straight to PushTokenService.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.PushTokenService
import javax.inject.Inject

class SendPushToken @Inject constructor(
    private val pushTokenService: PushTokenService
) {

    /**
     * Omitting the token passes null through unchanged.
     */
    fun execute(token: String? = null) {
        pushTokenService.execute(token)
    }

}
