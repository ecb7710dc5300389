/*
 * Declares how a team's apps are read, as a Flow of lists.
 */
package co.veltador.geofencing.repository

import kotlinx.coroutines.flow.Flow

abstract class AppRepository : BaseFirebaseRepository() {
    abstract fun getApps(teamId: String): Flow<List<App>>
}
