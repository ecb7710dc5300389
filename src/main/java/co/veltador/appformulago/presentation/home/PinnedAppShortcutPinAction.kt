/*
 * Wraps a shortcut-pin callback with a fixed AppItem, giving a no-argument handler.
 */
package co.veltador.appformulago.presentation.home

class PinnedAppShortcutPinAction(
    private val onAppPinShortCutClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppPinShortCutClicked(item)
    }
}
