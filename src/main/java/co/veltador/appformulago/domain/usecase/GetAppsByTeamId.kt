/*
 * Use case that streams a team's apps, running the upstream repository work on
 * Dispatchers.Default.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.repository.AppRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetAppsByTeamId @Inject constructor(
    private val appRepository: AppRepository
) {
    fun load(teamId: String, role: String): Flow<List<App>> {
        // Only the exact, case-sensitive role "owner" sets the owner flag; "Owner" or "admin" both
        // pass false.
        return appRepository.getApps(teamId, role == "owner").flowOn(Dispatchers.Default)
    }
}
