/*
 * Asks the launcher through ShortcutManager to pin one prepared shortcut. The request is wrapped
 * as a suspend function object that the pinShortcut extension calls from a coroutine, and the
 * scope argument is not used.
 */
package co.veltador.appformulago.presentation.home

import android.app.PendingIntent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import kotlinx.coroutines.CoroutineScope

internal class PinShortcutRequester(
    private val shortcutManager: ShortcutManager,
    private val pinShortcutInfo: ShortcutInfo,
    private val successCallback: PendingIntent
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // A true result only means the request was passed on. The IntentSender fires later, once
        // the shortcut is actually pinned.
        return shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.intentSender)
    }
}

internal suspend fun CoroutineScope.pinShortcut(
    shortcutManager: ShortcutManager,
    shortcutInfo: ShortcutInfo,
    pinPendingIntent: PendingIntent
) = PinShortcutRequester(shortcutManager, shortcutInfo, pinPendingIntent)(this)
