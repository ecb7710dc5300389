/*
 * Contract for reading and saving the stored bundle hash and version.
 */
package co.veltador.appformulago.data.source

interface BundleMetadataDataSource {

    suspend fun getCurrentHashBundle(): String?

    suspend fun saveCurrentHashBundle(newHash: String, bundleVersion: String)
}
