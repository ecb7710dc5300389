/*
 * Enables the shortcut whose id equals the app's id through ShortcutManager. It is called from a
 * coroutine via ensureShortcutEnabled, and the scope argument goes unused.
 */
package co.veltador.appformulago.presentation.home

import android.content.pm.ShortcutManager
import kotlinx.coroutines.CoroutineScope

internal class ShortcutEnabler(
    private val shortcutManager: ShortcutManager,
    private val app: AppItem
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        shortcutManager.enableShortcuts(listOf(app.id))
    }
}

internal suspend fun CoroutineScope.ensureShortcutEnabled(shortcutManager: ShortcutManager, app: AppItem) =
    ShortcutEnabler(shortcutManager, app)(this)
