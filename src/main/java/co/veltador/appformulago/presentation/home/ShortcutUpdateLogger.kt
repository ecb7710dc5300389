/*
 * Logs each shortcut-update result at error level under the updateShortcuts tag.
 */
package co.veltador.appformulago.presentation.home

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal object ShortcutUpdateLogger : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        Log.e("updateShortcuts", "updateShortcuts " + value.toString())
    }
}
