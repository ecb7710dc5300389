/*
 * Use case that fetches the Firebase token from AuthRepository in a suspend call; the result may
 * be null.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject

class GetCurrentFirebaseToken @Inject constructor(
    private val authRepository: AuthRepository,
) {
    suspend fun execute():String?{
        return authRepository.getFirebaseToken()
    }
}
