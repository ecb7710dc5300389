/*
 * Exposes team data to the domain layer by returning the TeamDataSource flows unchanged, with no
 * caching, mapping or dispatcher switching.
 */
package co.veltador.appformulago.data.repository

import co.veltador.appformulago.domain.models.Team
import co.veltador.appformulago.domain.models.TeamDetails
import co.veltador.appformulago.domain.repository.TeamRepository
import co.veltador.appformulago.domain.source.TeamDataSource

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class TeamRepositoryImpl @Inject constructor(
    private val teamDataSource: TeamDataSource
) : TeamRepository {

    override fun getListTeams(): Flow<List<Team>> {
        return teamDataSource.getTeams()
    }

    override fun getTeam(teamId: String): Flow<Team?> {
        return teamDataSource.getTeam(teamId)
    }

    /**
     * Details come from the source's getTeamInformation. The nullable element type means
     * collectors must handle a null item.
     */
    override fun getTeamDetails(teamId: String): Flow<TeamDetails?> {
        return teamDataSource.getTeamInformation(teamId)
    }
}
