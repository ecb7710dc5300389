/*
 * Declares how the teams are read, as a Flow of lists.
 */
package co.veltador.geofencing.repository

import kotlinx.coroutines.flow.Flow

abstract class TeamRepository : BaseFirebaseRepository() {
    abstract fun getTeams(): Flow<List<Team>>
}
