/*
 * Starts an email and password sign-in through AuthRepository and returns its flow of sign-in
 * states.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SignInEmail @Inject constructor(
    private val authRepository: AuthRepository
) {

    fun call(
        email: String,
        password: String
    ): Flow<SignInState> {
        // flowOn moves the upstream repository work to the IO dispatcher, while collectors keep
        // their own context.
        return authRepository.signInEmail(email, password).flowOn(Dispatchers.IO)
    }

}
