/*
 * Reads the nullable current bundle hash and saves a hash with its version.
 */
package co.veltador.appformulago.domain.repository

interface BundleMetaDataRepository {
    suspend fun getCurrentHashBundle(): String?
    suspend fun saveNewBundleHash(newHash: String, bundleVersion: String)
}
