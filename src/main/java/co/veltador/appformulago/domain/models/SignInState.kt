package co.veltador.appformulago.domain.models

/**
 * Unlike DownloadFileState.Error, this Error always requires a non-null exception.
 */
sealed class SignInState {
    object Loading : SignInState()
    object Success : SignInState()
    data class Error(val err: Exception) : SignInState()
}
