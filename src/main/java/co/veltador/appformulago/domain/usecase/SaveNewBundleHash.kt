/*
 * Called as a function, this records a new bundle hash together with its bundle version through
 * the bundle metadata repository.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.BundleMetaDataRepository
import javax.inject.Inject

class SaveNewBundleHash @Inject constructor(
    private val bundleHashRepository: BundleMetaDataRepository
){
    suspend operator fun invoke(
        newHash: String,
        bundleVersion: String
    ) {
        bundleHashRepository.saveNewBundleHash(newHash, bundleVersion)
    }
}
