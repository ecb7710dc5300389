/*
 * Use case that streams one app by team id and app id. flowOn moves the upstream repository work
 * onto Dispatchers.Default.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.repository.AppRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetAppById @Inject constructor(
    private val appRepository: AppRepository
) {
    fun load(teamId: String, appId: String): Flow<App?> {
        return appRepository.getAppById(teamId, appId).flowOn(Dispatchers.Default)
    }
}
