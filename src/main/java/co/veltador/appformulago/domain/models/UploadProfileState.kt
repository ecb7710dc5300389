/*
 * Sealed status of a profile image upload: Loading, Error or Success.
 */
package co.veltador.appformulago.domain.models

import android.net.Uri

sealed class UploadProfileState {
    object Loading : UploadProfileState()
    /**
     * The exception is nullable, so an error may arrive without a cause.
     */
    data class Error(val exception: Exception?) : UploadProfileState()
    data class Success(val imageUri: Uri) : UploadProfileState()
}
