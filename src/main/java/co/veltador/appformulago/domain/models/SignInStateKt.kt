@file:JvmName("SignInStateKt")

package co.veltador.appformulago.domain.models

import co.veltador.appformulago.data.source.models.SignInStateData

/**
 * With no else branch, adding a SignInStateData case forces updating this mapping.
 */
fun SignInStateData.toDomainState() : SignInState =
    when (this) {
        is SignInStateData.Error -> SignInState.Error(this.exception)
        SignInStateData.Loading -> SignInState.Loading
        SignInStateData.Success -> SignInState.Success
    }
