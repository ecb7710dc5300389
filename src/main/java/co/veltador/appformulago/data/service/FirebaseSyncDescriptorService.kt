/*
 * Keeps locally stored app descriptors current by watching the team list, gathering each team's
 * app flows and queuing a background download for every app whose remote descriptor timestamp is
 * later than the stored one. `execute` starts one long-running collection on the IO dispatcher,
 * and `destroy` cancels it. Both share `syncJob`, so calling `execute` again replaces the previous
 * collection. Each outdated app gets its own uniquely named WorkManager request, which carries the
 * app id and timestamp as input.
 */
package co.veltador.appformulago.data.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import co.veltador.appformulago.data.ISO_8601_DATE_FORMAT
import co.veltador.appformulago.data.source.local.db.DescriptorDao
import co.veltador.appformulago.domain.SyncService
import co.veltador.appformulago.domain.repository.AppRepository
import co.veltador.appformulago.domain.repository.TeamRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class FirebaseSyncDescriptorService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val teamRepository: TeamRepository,
    private val appRepository: AppRepository,
    private val descriptorDao: DescriptorDao
) : SyncService() {

    /**
     * Handle to the only collection this instance runs. It is null until the first `execute`.
     */
    private var syncJob: Job? = null
    override fun execute() {
        // Cancelling first prevents two collectors from enqueuing the same downloads in parallel.
        syncJob?.cancel()
        syncJob = CoroutineScope(Dispatchers.IO).launch {
            // Because of `transformLatest`, a new team list cancels the combining that was still
            // running for the previous list.
            teamRepository.getListTeams()
                .transformLatest { teams ->
                    val appsFlow = teams.map { team ->
                        appRepository.getApps(
                            teamId = team.id,
                            isOwnerTeam = team.role == "owner"
                        )
                    }

                    // `combine` emits again whenever any team's app flow emits, and only after
                    // every one of them has emitted once.
                    emitAll(
                        combine(appsFlow) { appsArray ->
                            val appList = appsArray.flatMap { it }
                            // The DAO is read again on each combined emission, so the comparison
                            // uses the latest stored timestamps. An app with no stored descriptor,
                            // or with a null remote timestamp, is dropped. The `>` operator
                            // compares the two strings lexicographically, so the result follows
                            // time order only when both use the same fixed-width format.
                            val descriptorWithId = descriptorAppIdWithUpdatedAtMapper()
                            // Keep only apps whose descriptor is newer than the locally stored one
                            appList.filter { app ->
                                app.descriptorLastUpdatedAt != null
                                        && descriptorWithId[app.id] != null
                                        && app.descriptorLastUpdatedAt > descriptorWithId[app.id]!!
                            }
                        }
                    )
                }
                .collectLatest { list ->
                    list.forEach { app ->
                        val descriptorLastUpdatedAt = if (app.descriptorLastUpdatedAt != null) {
                            app.descriptorLastUpdatedAt
                        } else {
                            val dateFormat =
                                SimpleDateFormat(ISO_8601_DATE_FORMAT, Locale.ENGLISH)
                            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                            dateFormat.format(System.currentTimeMillis())
                        }
                        initDownloadDescriptorWorker(
                            appId = app.id,
                            descriptorLastUpdatedAt = descriptorLastUpdatedAt
                        )
                    }
                }
        }
    }

    /**
     * Builds an appId-to-lastUpdatedAt map. If `associate` meets duplicate app ids, the last
     * descriptor wins.
     */
    private suspend fun descriptorAppIdWithUpdatedAtMapper(): Map<String, String> {
        val descriptors = descriptorDao.getAllDescriptors()
        return descriptors.associate {
            it.appId to it.lastUpdatedAt
        }
    }

    private fun initDownloadDescriptorWorker(appId: String, descriptorLastUpdatedAt: String) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Under exponential backoff, retries start 10 seconds apart and the delay grows with each
        // retry.
        val downloadDescriptorWorkRequest = OneTimeWorkRequest.Builder(
            DownloadDescriptorWorker::class.java
        ).setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)

        // The worker reads its inputs back under these keys.
        val inputData = Data.Builder()
            .put(DownloadDescriptorWorker.APP_ID_INPUT_DATA, appId)
            .put(DownloadDescriptorWorker.LAST_UPDATED_AT_INPUT_DATA, descriptorLastUpdatedAt)
            .build()

        val request = downloadDescriptorWorkRequest.setInputData(inputData).build()

        // One unique work name per app, so REPLACE cancels only an unfinished request for the same
        // app.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                "DownloadDescriptorWorker_$appId",
                ExistingWorkPolicy.REPLACE,
                request
            )
    }

    /**
     * Stops watching for changes. Download requests that are already queued stay with WorkManager.
     */
    override fun destroy() {
        syncJob?.cancel()
    }
}
