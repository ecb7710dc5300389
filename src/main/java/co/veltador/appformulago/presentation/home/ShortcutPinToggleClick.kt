/*
 * Click handler for a shortcut menu entry: it hides the popup, then calls shortcut-unpin when the
 * app is on a shortcut and shortcut-pin otherwise.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.runtime.MutableState

private class ShortcutPinToggleClick(
    private val isAppPinnedOnShortcut: Boolean,
    private val onAppUnPinShortCutClicked: () -> Unit,
    private val onAppPinShortCutClicked: () -> Unit,
    private val shouldShowPopupPin: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The popup flag is cleared before either callback runs.
        shouldShowPopupPin.value = false
        if (isAppPinnedOnShortcut) {
            onAppUnPinShortCutClicked()
        } else {
            onAppPinShortCutClicked()
        }
    }
}
