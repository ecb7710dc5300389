/*
 * Binds the shortcut-pin callback to one item as a zero-argument click handler.
 */
package co.veltador.appformulago.presentation.home

class AllAppShortcutPinAction(
    private val onAppPinShortCutClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppPinShortCutClicked(item)
    }
}
