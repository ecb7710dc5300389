/*
 * Domain-side sign-in status, plus a mapping from the data-layer SignInStateData onto it, case by
 * case.
 */
package co.veltador.appformulago.domain.models

import co.veltador.appformulago.data.source.models.SignInStateData

sealed class SignInState {
    object Loading : SignInState()
    object Success : SignInState()
    data class Error(val err: Exception) : SignInState()
}

/**
 * Used as an expression without else, this `when` must cover every data case, so a new one fails
 * compilation until mapped; Error keeps its exception.
 */
fun SignInStateData.toDomainState() : SignInState =
    when (this) {
        is SignInStateData.Error -> SignInState.Error(this.exception)
        SignInStateData.Loading -> SignInState.Loading
        SignInStateData.Success -> SignInState.Success
    }
