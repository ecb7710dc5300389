/*
 * Emits one Loading sign-in state into the collector, the same as the credential variant.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.source.models.SignInStateData
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<SignInStateData>.emitLoadingForEmail() {
    emit(SignInStateData.Loading)
}
