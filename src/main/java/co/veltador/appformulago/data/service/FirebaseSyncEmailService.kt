/*
 * Collects the internal apps of all of the user's teams and sends the user's email to them on IO
 * coroutines. execute cancels any earlier jobs, then takes the first emission of the teams flow.
 * For each emission of the team list, it combines one app flow per team into a single merged list.
 * A non-empty list starts a second job that runs the repository sync. destroy cancels both jobs.
 */
package co.veltador.appformulago.data.service

import co.veltador.appformulago.domain.SyncService
import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.repository.AppRepository
import co.veltador.appformulago.domain.repository.TeamRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class FirebaseSyncEmailService @Inject constructor(
    private val teamRepository: TeamRepository,
    private val appRepository: AppRepository
) : SyncService() {
    private var syncEmailJob: Job? = null
    private var syncJob: Job? = null

    override fun execute() {
        // Cancelling first means repeated execute calls replace the running sync instead of
        // stacking parallel ones.
        syncJob?.cancel()
        syncEmailJob?.cancel()

        syncJob = CoroutineScope(Dispatchers.IO).launch {
            // Merges the internal apps of every team into one list and takes the first result
            val apps = teamRepository.getListTeams().flatMapLatest {
                // The second argument is true only when the role string equals "owner" exactly.
                val flowList = it.map { team -> appRepository.getAllInternalAppByTeamId(team.id, team.role == "owner") }
                combine(flowList) { appLists ->
                    val mergedList = mutableListOf<AppWithTeamId>()
                    appLists.forEach { appList -> mergedList.addAll(appList) }
                    mergedList
                }
            }.firstOrNull()

            // With zero teams, combine gets an empty list of flows and emits nothing, so
            // firstOrNull returns null and the list is empty.
            val appList = apps ?: listOf()

            if (appList.isNotEmpty()) {
                syncUserEmailToApps(appList)
            }
        }
    }

    private fun syncUserEmailToApps(appWithTeamIds: List<AppWithTeamId>) {
        // Each call replaces the previous email sync, so only the latest app list is pushed.
        syncEmailJob?.cancel()
        syncEmailJob = CoroutineScope(Dispatchers.IO).launch {
            appRepository.syncUserEmailToApps(appWithTeamIds)
        }
    }

    override fun destroy() {
        syncJob?.cancel()
        syncEmailJob?.cancel()
    }
}
