/*
 * Emits a single Loading sign-in state into the collector, then returns.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.source.models.SignInStateData
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<SignInStateData>.emitLoadingForCredential() {
    emit(SignInStateData.Loading)
}
