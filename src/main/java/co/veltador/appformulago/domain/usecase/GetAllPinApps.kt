/*
 * Use case that exposes the repository's flow of pinned apps as is, called through invoke.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.PinApp
import co.veltador.appformulago.domain.repository.AppRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetAllPinApps @Inject constructor(
    private val appRepository: AppRepository
) {
    operator fun invoke(): Flow<List<PinApp>> = appRepository.getAllPinApps()
}
