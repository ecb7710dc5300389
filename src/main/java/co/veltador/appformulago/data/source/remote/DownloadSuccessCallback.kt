/*
 * Turns a completed file download into a Success state, carrying the output file, that is sent to
 * a flow's producer scope.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.DownloadFileState
import com.google.firebase.storage.FileDownloadTask
import kotlinx.coroutines.channels.ProducerScope
import java.io.File

internal class DownloadSuccessCallback(
    private val scope: ProducerScope<DownloadFileState>,
    private val outputFile: File,
) : (FileDownloadTask.TaskSnapshot) -> Unit {
    override fun invoke(taskSnapshot: FileDownloadTask.TaskSnapshot) {
        // The snapshot is ignored, and because trySend never suspends it fits a plain listener
        // callback.
        scope.trySend(DownloadFileState.Success(output = outputFile))
    }
}
