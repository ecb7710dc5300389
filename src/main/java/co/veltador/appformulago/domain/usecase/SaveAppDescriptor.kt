/*
 * Stores a descriptor locally by passing its id, content, app id, bundle version and both
 * timestamps to the descriptor repository.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.DescriptorRepository
import javax.inject.Inject

class SaveAppDescriptor @Inject constructor(
    private val descriptorRepository: DescriptorRepository
) {
    suspend fun call(
        descriptorId: String,
        content: String,
        appId: String,
        bundleVersion: String,
        createdAt: String,
        lastUpdatedAt: String
    ) {
        // Arguments are passed by position, in the same order as the parameters of call.
        descriptorRepository.saveLocalDescriptor(
            descriptorId,
            content,
            appId,
            bundleVersion,
            createdAt,
            lastUpdatedAt
        )
    }
}
