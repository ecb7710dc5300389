/*
 * Binds the shortcut-unpin callback to one item as a zero-argument click handler.
 */
package co.veltador.appformulago.presentation.home

class PinnedAppShortcutUnpinAction(
    private val onAppUnPinShortCutClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppUnPinShortCutClicked(item)
    }
}
