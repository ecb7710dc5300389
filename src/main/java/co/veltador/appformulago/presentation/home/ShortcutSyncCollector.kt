/*
 * Turns each list of apps from an upstream flow into one batch update of the launcher shortcuts
 * that are already pinned, then passes the outcome downstream as a Boolean. HomeViewModel supplies
 * the context and the logo downloads, and every emitted list triggers a fresh read of the pinned
 * shortcuts.
 */
package co.veltador.appformulago.presentation.home

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import co.veltador.appformulago.domain.models.AppWithTeamId
import kotlinx.coroutines.flow.FlowCollector

// Rebuilds the already pinned shortcuts of the given apps and emits whether the update succeeded.
internal class ShortcutSyncCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val shortcutManager: ShortcutManager,
    private val model: HomeViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        
        val appsUpdated: ArrayList<AppWithTeamId> = value as ArrayList<AppWithTeamId>
        val pinnedShortcuts = shortcutManager.pinnedShortcuts
        // Keying by shortcut id lets each app be matched through its appId.
        val pinnedShortcutsById = pinnedShortcuts.associateBy(ShortcutInfo::id)

        val shortcutUpdates = appsUpdated.mapNotNull { app ->
            if (pinnedShortcutsById.containsKey(app.appId)) {
                val logo = model.downloadLogoPinnedShortcut(app.logoURL)

                // If the logo download returns null, the app is left out, so its pinned shortcut
                // keeps its old label and icon.
                if (logo != null) {
                    // Tapping the shortcut starts HomeActivity in a cleared task, carrying appId
                    // and teamId so that app can be opened.
                    val viewIntent = Intent(model.context, HomeActivity::class.java).apply {
                        action = "openShortcut"
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        putExtra("appId", app.appId)
                        putExtra("teamId", app.teamId)
                        putExtra("action", "openShortcut")
                    }
                    return@mapNotNull ShortcutInfo.Builder(
                        model.context,
                        app.appId
                    )
                        .setShortLabel(app.title)
                        .setIcon(Icon.createWithBitmap(logo))
                        .setIntent(viewIntent)
                        .build()
                }
            }

            null
        }

        // Any exception from updateShortcuts becomes false, so downstream gets a result rather
        // than an error.
        val updateSuccess = runCatching {
            shortcutManager.updateShortcuts(shortcutUpdates)
        }.getOrNull() ?: false

        collector.emit(updateSuccess)
    }
}
