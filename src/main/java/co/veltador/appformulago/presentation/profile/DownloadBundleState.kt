/*
 * Sealed set of UI states for a bundle download; DeCompression carries a progress value and Error
 * an optional message.
 */
package co.veltador.appformulago.presentation.profile

/**
 * State to show appropriate UI.
 */
sealed class DownloadBundleState{
    object Initialized: DownloadBundleState()
    object Loading:DownloadBundleState()

    data class DeCompression(val progress:Float) :DownloadBundleState()

    data class Error(val msg:String?):DownloadBundleState()
    object Success: DownloadBundleState()
}
