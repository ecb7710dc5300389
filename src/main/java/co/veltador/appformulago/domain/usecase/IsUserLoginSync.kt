/*
 * Answers synchronously, without a flow, whether the auth repository reports a logged-in user.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject

class IsUserLoginSync @Inject constructor(
    private val authRepository: AuthRepository
) {
    fun check(): Boolean {
        return authRepository.isUserLoginSync()
    }
}
