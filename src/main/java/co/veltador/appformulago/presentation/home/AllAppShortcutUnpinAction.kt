/*
 * Wraps a shortcut-unpin callback with a fixed AppItem, giving a no-argument handler.
 */
package co.veltador.appformulago.presentation.home

class AllAppShortcutUnpinAction(
    private val onAppUnPinShortCutClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppUnPinShortCutClicked(item)
    }
}
