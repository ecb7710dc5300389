package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App

import kotlinx.coroutines.flow.FlowCollector

internal class CombinedAppsCollector : suspend (FlowCollector<List<App>>, Array<App?>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<List<App>>, apps: Array<App?>) {
        // An app that is missing (null) is left out of the list.
        return collector.emit(apps.filterNotNull())
    }
}
