/*
 * Streaming counterpart of GetLocalDescriptor that returns the repository's flow of nullable
 * LocalDescriptor for one app id. No flowOn is applied here, unlike GetAppById.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.LocalDescriptor
import co.veltador.appformulago.domain.repository.DescriptorRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLocalDescriptorAsStream @Inject constructor(
    private val descriptorRepository: DescriptorRepository,
) {
    operator fun invoke(appId: String): Flow<LocalDescriptor?> {
        return descriptorRepository.getLocalDescriptorAsStream(appId)
    }
}
