/*
 * Forwards every call to one of two data sources, holding no state and passing arguments
 * unchanged. App listing, lookup, email sync and shortcut pinning go to AppDataSource, while
 * ordinary pinning and the pinned-app list go to AuthDataSource, so the two kinds of pin are read
 * through separate streams. Reads return Flows straight from the sources, and writes are suspend
 * calls.
 */
package co.veltador.appformulago.data.repository

import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.models.PinApp
import co.veltador.appformulago.domain.repository.AppRepository
import co.veltador.appformulago.domain.source.AppDataSource
import co.veltador.appformulago.domain.source.AuthDataSource

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class AppRepositoryImpl @Inject constructor(
    private val appDataSource: AppDataSource,
    private val authDataSource: AuthDataSource
) : AppRepository {

    override fun getApps(teamId: String, isOwnerTeam: Boolean): Flow<List<App>> {
        return appDataSource.getAppsByTeam(teamId = teamId, isOwnerTeam = isOwnerTeam)
    }

    override fun getAppById(teamId: String, appId: String): Flow<App?> {
        return appDataSource.getAppById(teamId = teamId, appId = appId)
    }

    override fun getAllInternalAppByTeamId(teamId: String, isOwnerTeam: Boolean): Flow<List<AppWithTeamId>> {
        return appDataSource.getAllInternalAppByTeamId(teamId = teamId, isOwnerTeam = isOwnerTeam)
    }

    override suspend fun syncUserEmailToApps(appWithTeamIds: List<AppWithTeamId>) {
        appDataSource.syncUserEmailToApps(appWithTeamIds = appWithTeamIds)
    }

    /**
     * Ordinary pins are handled by the auth data source, not by the app data source that handles
     * the shortcut pins below.
     */
    override suspend fun unpinApp(appId: String) {
        authDataSource.unpinApp(appId)
    }

    override suspend fun pinApp(appId: String) {
        authDataSource.pinApp(appId)
    }

    override fun getAllPinApps(): Flow<List<PinApp>> {
        return authDataSource.getPinnedApps()
    }

    override suspend fun pinnedShortCutApp(appId: String) {
        appDataSource.pinnedShortCutApp(appId)
    }

    override suspend fun unpinShortcutApp(appId: String) {
        appDataSource.unpinShortcutApp(appId)
    }

    override fun getPinnedShortcutApps(): Flow<List<PinApp>> {
        return appDataSource.getPinnedShortcutApps()
    }

    /**
     * This clears shortcut pins only; ordinary pins set through pinApp go through the auth source
     * and are not touched here.
     */
    override suspend fun unpinAllShortcutApps() {
        appDataSource.unpinAllShortcutApps()
    }
}
