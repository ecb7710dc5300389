/*
 * Delegates reading and saving of the stored bundle hash to BundleMetadataDataSource and holds no
 * state itself. Both calls suspend, so callers need a coroutine.
 */
package co.veltador.appformulago.data.repository

import co.veltador.appformulago.data.source.BundleMetadataDataSource
import co.veltador.appformulago.domain.repository.BundleMetaDataRepository

import javax.inject.Inject

class BundleMetaDataRepositoryImpl @Inject constructor(
    private val bundleHashDataSource: BundleMetadataDataSource
) : BundleMetaDataRepository {

    override suspend fun getCurrentHashBundle(): String? {
        return bundleHashDataSource.getCurrentHashBundle()
    }

    /**
     * The hash and its bundle version are handed to the data source together in one call.
     */
    override suspend fun saveNewBundleHash(newHash: String, bundleVersion: String) {
        bundleHashDataSource.saveCurrentHashBundle(newHash, bundleVersion)
    }
}
