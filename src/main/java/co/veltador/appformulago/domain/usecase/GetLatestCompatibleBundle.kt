/*
 * Use case that asks AppBundleRepository for a bundle compatible with the given runtime version
 * string. The nullable result is passed straight through.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.CompatibleBundleModel
import co.veltador.appformulago.domain.repository.AppBundleRepository
import javax.inject.Inject

class GetLatestCompatibleBundle @Inject constructor(private val bundleRepository: AppBundleRepository) {
    suspend fun load(runtimeVersion: String): CompatibleBundleModel? {
        return bundleRepository.getCompatibleBundle(runtimeVersion)
    }
}
