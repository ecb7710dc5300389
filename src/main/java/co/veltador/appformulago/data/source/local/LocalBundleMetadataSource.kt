/*
 * Room-backed version of the bundle metadata contract that passes reads and writes to the bundle
 * hash DAO.
 */
package co.veltador.appformulago.data.source.local

import co.veltador.appformulago.data.source.BundleMetadataDataSource
import co.veltador.appformulago.data.source.local.db.BundleHashDao
import co.veltador.appformulago.data.source.local.db.models.BundleHash
import javax.inject.Inject

class LocalBundleMetadataSource @Inject constructor(
    private val bundleHashDao: BundleHashDao
) : BundleMetadataDataSource {

    override suspend fun getCurrentHashBundle(): String? {
        // Returns null when no hash has been saved yet.
        return bundleHashDao.getCurrentBundleHash()
    }

    override suspend fun saveCurrentHashBundle(newHash: String, bundleVersion: String) {
        // An id of 0 lets Room generate the key, and the DAO's save replaces any earlier row, so
        // only the newest hash and version remain.
        bundleHashDao.saveNewBundleHash(
            BundleHash(
                id = 0,
                bundleHash = newHash,
                bundleVersion = bundleVersion
            )
        )
    }
}
