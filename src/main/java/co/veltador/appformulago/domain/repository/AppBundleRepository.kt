/*
 * Declares finding the bundle compatible with a runtime version, either streamed or as a nullable
 * suspend result, and downloading a named bundle into a given file.
 */
package co.veltador.appformulago.domain.repository

import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import co.veltador.appformulago.domain.models.CompatibleBundleModel
import java.io.File
import kotlinx.coroutines.flow.Flow

interface AppBundleRepository {
    fun getCompatibleBundleAsync(runtimeVersion: String): Flow<NetworkResourceResult<CompatibleBundleModel>>

    suspend fun getCompatibleBundle(runtimeVersion: String): CompatibleBundleModel?

    fun downloadBundleFromFileName(fileName: String, outputFile: File): Flow<NetworkResourceResult<File>>
}
