/*
 * Exposes the team list, a single team, and one flat list of apps across all teams, all as flows
 * read from the team and app repositories. The app list is rebuilt whenever the team list changes,
 * with one app query per team.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.models.Team
import co.veltador.appformulago.domain.repository.AppRepository
import co.veltador.appformulago.domain.repository.TeamRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

class GetTeams @Inject constructor(
    private val teamRepository: TeamRepository,
    private val appRepository: AppRepository
) {
    fun load(): Flow<List<Team>> {
        return teamRepository.getListTeams().flowOn(Dispatchers.Default)
    }

    fun loadById(teamId: String): Flow<Team?> {
        return teamRepository.getTeam(teamId).flowOn(Dispatchers.Default)
    }

    fun loadAppWithTeamId(): Flow<ArrayList<AppWithTeamId>> {
        // Each new team list cancels the previous combine, so output follows the latest teams. The
        // second argument is true only when the role is exactly owner. With two teams holding 2
        // and 1 apps, the emitted list has 3 entries.
        return teamRepository.getListTeams()
            .transformLatest { teams ->
                val flows = teams.map { team ->
                    appRepository.getAllInternalAppByTeamId(
                        teamId = team.id,
                        team.role == "owner"
                    )
                }.toTypedArray()
                // combine waits until every app flow has emitted once. It never emits over no
                // flows, so no teams is one empty list.
                if (flows.isEmpty()) emit(ArrayList())
                else emitAll(combine(*flows) { arrays -> ArrayList(arrays.flatMap { it }) })
            }
    }
}
