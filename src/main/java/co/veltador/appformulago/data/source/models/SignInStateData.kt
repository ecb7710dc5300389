/*
 * Three sign-in states: loading, failure carrying the exception, and success.
 */
package co.veltador.appformulago.data.source.models

sealed class SignInStateData {
    object Loading : SignInStateData()
    data class Error(val exception: Exception) : SignInStateData()
    object Success : SignInStateData()
}
