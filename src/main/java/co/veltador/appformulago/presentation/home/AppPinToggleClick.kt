/*
 * Click handler for a pin menu entry: it hides the popup, then calls unpin when the app is pinned
 * and pin otherwise.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.runtime.MutableState

private class AppPinToggleClick(
    private val isAppPinned: Boolean,
    private val onAppUnPinClicked: () -> Unit,
    private val onAppPinClicked: () -> Unit,
    private val shouldShowPopupPin: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The popup flag is cleared before either callback runs.
        shouldShowPopupPin.value = false
        if (isAppPinned) {
            onAppUnPinClicked()
        } else {
            onAppPinClicked()
        }
    }
}
