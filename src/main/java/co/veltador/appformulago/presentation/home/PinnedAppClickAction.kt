/*
 * Wraps a click callback with a fixed AppItem, giving a no-argument handler.
 */
package co.veltador.appformulago.presentation.home

class PinnedAppClickAction(
    private val onAppClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppClicked(item)
    }
}
