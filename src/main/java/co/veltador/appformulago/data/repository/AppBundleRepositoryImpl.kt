/*
 * Converts bundle release records from GoBundleDataSource into domain CompatibleBundleModel
 * values, either through a single suspend lookup or through a flow of network results for a
 * runtime version. Both paths share one conversion that rejects any release missing a required
 * field. Downloads pass straight through to the data source unchanged.
 */
package co.veltador.appformulago.data.repository

import co.veltador.appformulago.data.source.GoBundleDataSource
import co.veltador.appformulago.data.source.models.CompatibleBundleRelease
import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import co.veltador.appformulago.domain.models.CompatibleBundleModel
import co.veltador.appformulago.domain.repository.AppBundleRepository
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

class AppBundleRepositoryImpl @Inject constructor(
    private val goBundleDataSource: GoBundleDataSource
) : AppBundleRepository {
    /**
     * Returns null when the data source finds no release for the runtime version, and also when
     * the release it finds lacks a required field.
     */
    override suspend fun getCompatibleBundle(runtimeVersion: String): CompatibleBundleModel? {
        return goBundleDataSource.getLatestAppBundleByRuntimeVersion(runtimeVersion)?.let {
            transformCompatibleBundleEntity(it)
        }
    }

    override fun getCompatibleBundleAsync(runtimeVersion: String): Flow<NetworkResourceResult<CompatibleBundleModel>> {
        // mapLatest cancels an unfinished transform when the upstream emits again. The explicit
        // type arguments let every branch return the shared result type.
        return goBundleDataSource.getLatestAppBundle(runtimeVersion).mapLatest<NetworkResourceResult<CompatibleBundleRelease>, NetworkResourceResult<CompatibleBundleModel>> {
            when (it) {
                is NetworkResourceResult.Success -> {
                    // A success whose data is null, or fails conversion, becomes an Error with no
                    // message, so collectors never see a Success without a model.
                    it.data?.let(::transformCompatibleBundleEntity)?.let { model ->
                        NetworkResourceResult.Success(data = model)
                    } ?: NetworkResourceResult.Error(null)
                }

                is NetworkResourceResult.Error -> {
                    // The error is rebuilt rather than cast because the payload type changes;
                    // message and code carry over.
                    NetworkResourceResult.Error(message = it.message, code = it.code)
                }

                is NetworkResourceResult.Loading -> {
                    return@mapLatest NetworkResourceResult.Loading()
                }
            }
        }
    }

    override fun downloadBundleFromFileName(
        fileName: String,
        outputFile: File
    ): Flow<NetworkResourceResult<File>> {
        return goBundleDataSource.downloadBundleFromFileName(fileName, outputFile)
    }

    /**
     * Each elvis return null exits the whole function, so one missing field among the five rejects
     * the release; for example, a release with no androidBundleHash yields null.
     */
    private fun transformCompatibleBundleEntity(data: CompatibleBundleRelease): CompatibleBundleModel? {
        return CompatibleBundleModel(
            releaseId = data.releaseId ?: return null,
            bundleVersion = data.bundleVersion ?: return null,
            androidBundlePath = data.androidBundlePath ?: return null,
            androidBundleHash = data.androidBundleHash ?: return null,
            publishedDate = data.publishedDate ?: return null
        )
    }
}
