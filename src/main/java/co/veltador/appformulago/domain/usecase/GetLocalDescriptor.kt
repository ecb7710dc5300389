/*
 * Use case that reads the LocalDescriptor for one app id in a suspend call and passes the nullable
 * result through unchanged.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.LocalDescriptor
import co.veltador.appformulago.domain.repository.DescriptorRepository
import javax.inject.Inject

class GetLocalDescriptor @Inject constructor(
    private val descriptorRepository: DescriptorRepository,
) {
    suspend operator fun invoke(appId: String): LocalDescriptor? {
        return descriptorRepository.getLocalDescriptor(appId)
    }
}
