/*
 * Uploads a local image file as the user's avatar through AuthRepository, returning a flow of
 * upload states.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.repository.AuthRepository
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UploadProfileImage @Inject constructor(
    private val authRepository: AuthRepository
) {

    operator fun invoke(profileImageFile: File): Flow<UploadProfileState> {
        // flowOn runs the upstream upload on the IO dispatcher.
        return authRepository.uploadAvatar(profileImageFile).flowOn(Dispatchers.IO)
    }
}
