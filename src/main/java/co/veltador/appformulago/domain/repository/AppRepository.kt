/*
 * Declares team-scoped app queries as flows, each taking an owner-team flag except the single-app
 * lookup, plus suspend calls that edit two separate pin lists, mostly by app ID.
 */
package co.veltador.appformulago.domain.repository

import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.models.PinApp
import kotlinx.coroutines.flow.Flow

interface AppRepository {
    fun getApps(teamId: String, isOwnerTeam: Boolean): Flow<List<App>>
    fun getAppById(teamId: String, appId: String): Flow<App?>
    fun getAllInternalAppByTeamId(teamId: String, isOwnerTeam: Boolean): Flow<List<AppWithTeamId>>

    fun getPinnedShortcutApps(): Flow<List<PinApp>>
    fun getAllPinApps(): Flow<List<PinApp>>

    suspend fun pinnedShortCutApp(appId: String)
    suspend fun unpinShortcutApp(appId: String)
    suspend fun unpinAllShortcutApps()

    suspend fun pinApp(appId: String)
    suspend fun unpinApp(appId: String)

    /**
     * Accepts the same AppWithTeamId list type that getAllInternalAppByTeamId emits.
     */
    suspend fun syncUserEmailToApps(appWithTeamIds: List<AppWithTeamId>)
}
