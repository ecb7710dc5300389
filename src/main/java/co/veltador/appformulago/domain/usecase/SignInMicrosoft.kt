/*
 * Runs a Microsoft sign-in, which needs the current Activity, through AuthRepository.
 */
package co.veltador.appformulago.domain.usecase

import android.app.Activity
import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class SignInMicrosoft @Inject constructor(
    private val authRepository: AuthRepository
) {

    fun call(activity: Activity): Flow<SignInState> {
        // Upstream work moves to the IO dispatcher, and the collector's context is unchanged.
        return authRepository.signInMicrosoft(activity).flowOn(Dispatchers.IO)
    }

}
