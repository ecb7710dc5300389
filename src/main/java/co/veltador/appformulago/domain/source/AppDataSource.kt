/*
 * Declares the app data contract that implementations of BaseFirebaseDataSource must supply. Reads
 * are flows: one app, a team's apps, and a team's internal apps paired with team ids. The writes
 * are suspend calls: one copies the user's email onto given apps, and the others pin or unpin
 * shortcut apps, whose current state is read back as a flow.
 */
package co.veltador.appformulago.domain.source

import co.veltador.appformulago.domain.BaseFirebaseDataSource
import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.models.PinApp
import kotlinx.coroutines.flow.Flow

abstract class AppDataSource : BaseFirebaseDataSource() {
    abstract fun getAppById(
        teamId: String,
        appId: String,
    ): Flow<App?>

    abstract fun getAppsByTeam(
        teamId: String,
        isOwnerTeam: Boolean,
    ): Flow<List<App>>

    abstract suspend fun syncUserEmailToApps(appWithTeamIds: List<AppWithTeamId>)
    abstract fun getAllInternalAppByTeamId(
        teamId: String,
        isOwnerTeam: Boolean,
    ): Flow<List<AppWithTeamId>>

    abstract fun getPinnedShortcutApps(): Flow<List<PinApp>>
    abstract suspend fun unpinAllShortcutApps()
    abstract suspend fun pinnedShortCutApp(appId: String)
    abstract suspend fun unpinShortcutApp(appId: String)
}
