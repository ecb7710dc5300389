package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App

import kotlinx.coroutines.flow.FlowCollector

internal class CombinedAppsCollector : suspend (FlowCollector<List<App>>, Array<App?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend operator fun invoke(collector: FlowCollector<List<App>>, apps: Array<App?>) {
        // The cast succeeds at runtime because the factory allocates an App-typed array.
        return collector.emit((apps as Array<App>).toList())
    }
}
