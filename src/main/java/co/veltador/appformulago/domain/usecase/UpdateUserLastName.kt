/*
 * Hands a new last name to AuthRepository and returns whatever that call returns.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject

class UpdateUserLastName @Inject constructor(
    private val authRepository: AuthRepository
) {

    operator fun invoke(lastName: String) = authRepository.updateUserLastName(lastName)
}
