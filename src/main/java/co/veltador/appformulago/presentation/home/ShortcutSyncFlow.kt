/*
 * Adapts a flow of app lists into a flow of shortcut-update results. Each collection collects the
 * source and hands every list to a new ShortcutSyncCollector.
 */
package co.veltador.appformulago.presentation.home

import android.content.pm.ShortcutManager
import co.veltador.appformulago.domain.models.AppWithTeamId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ShortcutSyncFlow(
    private val source: Flow<List<AppWithTeamId>>,
    private val shortcutManager: ShortcutManager,
    private val model: HomeViewModel
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ShortcutSyncCollector(collector, shortcutManager, model))
    }
}
