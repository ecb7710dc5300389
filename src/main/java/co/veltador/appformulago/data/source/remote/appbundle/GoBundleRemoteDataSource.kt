/*
 * Gets the latest release compatible with a runtime version from the bundle service API, and
 * downloads bundle files through AuthDataSource. The suspend lookup returns the release directly.
 * The flow variant makes the same call but emits Loading and then exactly one Success or Error
 * before closing. The download translates each DownloadFileState into the matching
 * NetworkResourceResult, so callers handle a single result type for both sources.
 */
package co.veltador.appformulago.data.source.remote.appbundle

import co.veltador.appformulago.data.source.GoBundleDataSource
import co.veltador.appformulago.data.source.models.CompatibleBundleRelease
import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import co.veltador.appformulago.data.source.remote.toMessageFromRetrofitError
import co.veltador.appformulago.data.source.remote.service.AppGoBundleServiceAPI
import co.veltador.appformulago.domain.models.DownloadFileState
import co.veltador.appformulago.domain.source.AuthDataSource

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.mapLatest

import retrofit2.HttpException

class GoBundleRemoteDataSource @Inject constructor(
    private val serviceAPI: AppGoBundleServiceAPI,
    private val authDataSource: AuthDataSource
) : GoBundleDataSource {

    override suspend fun getLatestAppBundleByRuntimeVersion(
        runtimeVersion: String
    ): CompatibleBundleRelease? {
        // Any failure, including HTTP and network errors, becomes null. So null stands both for no
        // compatible release and for a failed request.
        return runCatching {
            serviceAPI.getLatestCompatible(runtimeVersion).data
        }.getOrNull()
    }

    override fun getLatestAppBundle(
        runtimeVersion: String
    ): Flow<NetworkResourceResult<CompatibleBundleRelease>> = callbackFlow {
        trySend(NetworkResourceResult.Loading())
        try {
            serviceAPI.getLatestCompatible(runtimeVersion).run {
                // A response with no data is reported as an Error that carries the response's own
                // message.
                if (this.data != null) {
                    trySend(NetworkResourceResult.Success(this.data))
                } else {
                    trySend(NetworkResourceResult.Error(this.message))
                }
            }
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            // An HTTP error passes on the server's JSON message when it can be parsed. Any other
            // exception, such as a connection failure, yields an Error with a null message.
            when (throwable) {
                is HttpException -> {
                    trySend(
                        NetworkResourceResult.Error(
                            message = throwable.toMessageFromRetrofitError()
                        )
                    )
                }
                else -> {
                    trySend(
                        NetworkResourceResult.Error(
                            message = null
                        )
                    )
                }
            }
        }
        // The one result is sent: closing ends the flow for its collectors. callbackFlow throws
        // IllegalStateException if its block returns without awaitClose.
        close()
        awaitClose()
    }

    override fun downloadBundleFromFileName(
        fileName: String,
        outputFile: File
    ): Flow<NetworkResourceResult<File>> {
        // Each download state is mapped as it arrives: Loading to Loading, the output file to
        // Success, and the exception's message to Error.
        return authDataSource.downloadBundleFromFileName(fileName, outputFile).mapLatest {
            when (it) {
                DownloadFileState.Loading -> {
                    return@mapLatest NetworkResourceResult.Loading()
                }
                is DownloadFileState.Success -> {
                    return@mapLatest NetworkResourceResult.Success(it.output)
                }
                is DownloadFileState.Error -> {
                    // A missing exception gives an Error whose message is null.
                    return@mapLatest NetworkResourceResult.Error(
                        message = it.exception?.message
                    )
                }
            }
        }
    }
}
