// combineInternal is published only for kotlinx's own inline combine functions
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * Merges one flow per app into a single list flow.
 */
internal class CombinedAppsFlow(private val flowArray: Array<Flow<App?>>): Flow<List<App>> {
	override suspend fun collect(collector: FlowCollector<List<App>>) {
		// Once every flow has emitted, each new value fills its flow's slot and non-null slots are
		// emitted in flow order.
		collector.combineInternal(
			flows = flowArray,
			arrayFactory = CombinedAppsArrayFactory(flowArray),
			transform = CombinedAppsCollector()
		)
	}
}
