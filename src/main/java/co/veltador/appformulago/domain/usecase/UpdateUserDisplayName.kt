/*
 * Hands a new display name to AuthRepository and returns whatever that call returns.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject

class UpdateUserDisplayName @Inject constructor(
    private val authRepository: AuthRepository
) {

    operator fun invoke(displayName: String) = authRepository.updateUserDisplay(displayName)
}
