/*
 * Use case that starts a bundle download by file name into the given output file. It returns the
 * repository's flow of NetworkResourceResult wrapping that File, unchanged.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import co.veltador.appformulago.domain.repository.AppBundleRepository
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DownloadBundleFromFileName @Inject constructor(
    private val goBundleRepository: AppBundleRepository,
) {
    operator fun invoke(fileName: String, outputFile: File): Flow<NetworkResourceResult<File>> {
        return goBundleRepository.downloadBundleFromFileName(fileName, outputFile)
    }
}
