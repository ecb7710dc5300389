/*
 * Use case that returns the current bundle hash from BundleMetaDataRepository; the result may be
 * null.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.BundleMetaDataRepository
import javax.inject.Inject

class GetCurrentBundleHash @Inject constructor(
    private val bundleHashRepository: BundleMetaDataRepository,
) {
    suspend operator fun invoke(): String? = bundleHashRepository.getCurrentHashBundle()
}
