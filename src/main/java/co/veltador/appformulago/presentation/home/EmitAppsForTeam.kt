/*
 * Streams the home apps state for one team into the collector, emitting a single null when no team
 * is given.
 */
package co.veltador.appformulago.presentation.home

import co.veltador.appformulago.domain.usecase.GetAppsByTeamId

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

suspend fun FlowCollector<HomeAppsLoadingModel?>.emitAppsForTeam(
    teamItem: TeamItem?,
    getAppsByTeamIdUseCase: GetAppsByTeamId
) {
    val flow = if (teamItem == null) {
        flowOf(null)
    } else {
        // mapLatest cancels an unfinished mapping when a newer load result arrives.
        getAppsByTeamIdUseCase.load(teamItem.id, teamItem.role)
            .mapLatest { result -> result.mapAppsForTeam(teamItem) }
    }
    emitAll(flow)
}
