/*
 * Declares team reads as flows: the full team list, one team by id, and that team's details. The
 * single-team lookups may emit null.
 */
package co.veltador.appformulago.domain.source

import co.veltador.appformulago.domain.BaseFirebaseDataSource
import co.veltador.appformulago.domain.models.Team
import co.veltador.appformulago.domain.models.TeamDetails
import kotlinx.coroutines.flow.Flow

abstract class TeamDataSource : BaseFirebaseDataSource() {
    abstract fun getTeams(): Flow<List<Team>>
    abstract fun getTeam(teamId: String): Flow<Team?>
    abstract fun getTeamInformation(teamId: String): Flow<TeamDetails?>
}
