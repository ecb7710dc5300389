/*
 * Use case that streams a team's details by id. flowOn runs the upstream repository flow on
 * Dispatchers.Default, and null emissions pass through unchanged.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.TeamDetails
import co.veltador.appformulago.domain.repository.TeamRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetTeamDetails @Inject constructor(
    private val teamRepository: TeamRepository
) {
    fun load(teamId: String): Flow<TeamDetails?> {
        return teamRepository.getTeamDetails(teamId).flowOn(Dispatchers.Default)
    }
}
