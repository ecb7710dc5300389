/*
 * Downloads the storage object behind the reference into the output file and reports progress as
 * download states on the producer channel: Loading first, then success handling through a callback
 * or an Error carrying the failure.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.DownloadFileState
import com.google.firebase.storage.StorageReference
import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class DownloadBundleFromFileNameProducer(
    private val bundleRef: StorageReference,
    private val outputFile: File
) {
    suspend fun ProducerScope<DownloadFileState>.produce() {
        trySend(DownloadFileState.Loading)
        val onSuccess = DownloadSuccessCallback(this, outputFile)
        bundleRef.getFile(outputFile)
            .addOnSuccessListener { onSuccess(it) }
            .addOnFailureListener { trySend(DownloadFileState.Error(it)) }
        // Suspends until the channel closes so the listeners can still send; the empty block
        // releases nothing on close.
        awaitClose {}
    }
}
