/*
 * Contract for finding the latest bundle release compatible with a runtime version and for
 * downloading a bundle file, either as flows of network results or as one suspending lookup.
 */
package co.veltador.appformulago.data.source

import co.veltador.appformulago.data.source.models.CompatibleBundleRelease
import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import java.io.File
import kotlinx.coroutines.flow.Flow

interface GoBundleDataSource {

    fun getLatestAppBundle(runtimeVersion: String): Flow<NetworkResourceResult<CompatibleBundleRelease>>

    fun downloadBundleFromFileName(fileName: String, outputFile: File): Flow<NetworkResourceResult<File>>

    suspend fun getLatestAppBundleByRuntimeVersion(runtimeVersion: String): CompatibleBundleRelease?
}
