/*
 * Signs in with a Firebase AuthCredential through AuthRepository and returns the resulting sign-in
 * state flow.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.repository.AuthRepository
import com.google.firebase.auth.AuthCredential
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SignInGoogle @Inject constructor(
    private val authRepository: AuthRepository
) {

    fun call(authCredential: AuthCredential): Flow<SignInState> {
        // flowOn applies to the repository flow upstream, so its emissions are produced on the IO
        // dispatcher while collection stays on the caller's context.
        return authRepository.signInCredential(authCredential).flowOn(Dispatchers.IO)
    }

}
