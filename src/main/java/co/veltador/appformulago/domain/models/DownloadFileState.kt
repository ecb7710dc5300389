/*
 * Sealed status of a file download, so a `when` over it must cover every case.
 */
package co.veltador.appformulago.domain.models

import java.io.File

sealed class DownloadFileState {
    object Loading : DownloadFileState()
    /**
     * The exception may be null, so handlers cannot assume a cause is present.
     */
    data class Error(val exception: Exception?) : DownloadFileState()
    data class Success(val output: File) : DownloadFileState()
}
