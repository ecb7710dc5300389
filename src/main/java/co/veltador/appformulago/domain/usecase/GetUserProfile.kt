/*
 * Streams the user profile from the auth repository, with the upstream work moved onto
 * Dispatchers.IO by flowOn; null values reach collectors unchanged.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.UserProfile
import co.veltador.appformulago.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetUserProfile @Inject constructor(
    private val authRepository: AuthRepository
) {
    fun load(): Flow<UserProfile?> {
        return authRepository.getUserProfile().flowOn(Dispatchers.IO)
    }
}
