/*
 * Use case that fetches an app's descriptor by app id through DescriptorRepository in a suspend
 * call, passing a null result through.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.AppDescriptor
import co.veltador.appformulago.domain.repository.DescriptorRepository
import javax.inject.Inject

class GetAppDescriptor @Inject constructor(
    private val descriptorRepository: DescriptorRepository
) {
    suspend fun load(appId: String): AppDescriptor? {
        return descriptorRepository.getAppDescriptor(appId)
    }
}
