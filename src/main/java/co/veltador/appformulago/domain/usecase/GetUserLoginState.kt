/*
 * Reads the login state from the auth repository, either as is or reduced to whether the user is
 * logged in with a verified email.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.UserLoginState
import co.veltador.appformulago.domain.repository.AuthRepository
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart

class GetUserLoginState @Inject constructor(
    private val authRepository: AuthRepository
) {
    /**
     * Passes the repository's state through unchanged, null included.
     */
    fun loadLoginState(): Flow<UserLoginState?> {
        return authRepository.getUserLoginState()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun isUserLoginAndVerified(): Flow<Boolean> {
        // Yields true only for a Login state whose isEmailVerified is set; any other state,
        // including null, gives false.
        return authRepository.getUserLoginState()
            .mapLatest { state -> state is UserLoginState.Login && state.isEmailVerified }
            .onStart {
                val firebaseUser = Firebase.auth.currentUser
                // Walks the providers; the result is not used
                firebaseUser?.providerData?.any { profile ->
                    profile.providerId == "microsoft.com" || firebaseUser.isEmailVerified
                }
            }
    }
}
