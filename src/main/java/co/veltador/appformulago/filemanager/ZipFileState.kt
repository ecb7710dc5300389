/*
 * Sealed result states for zip work: an error with an optional exception, success, or entry-count
 * progress.
 */
package co.veltador.appformulago.filemanager

sealed class ZipFileState {

    data class Error(val exception: Exception?): ZipFileState()

    object Success: ZipFileState()

    data class OnProgress(val currentEntry: Int, val totalEntries: Int): ZipFileState()

}
