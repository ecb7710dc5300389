/*
 * Declares team streams: all teams, one team by ID or null, and its nullable details.
 */
package co.veltador.appformulago.domain.repository

import co.veltador.appformulago.domain.models.Team
import co.veltador.appformulago.domain.models.TeamDetails
import kotlinx.coroutines.flow.Flow

interface TeamRepository {
    fun getListTeams(): Flow<List<Team>>
    fun getTeam(teamId: String): Flow<Team?>
    fun getTeamDetails(teamId: String): Flow<TeamDetails?>
}
