/*
 * Wraps an unpin callback with a fixed AppItem, giving a no-argument handler.
 */
package co.veltador.appformulago.presentation.home

class AllAppUnpinAction(
    private val onAppUnPinClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppUnPinClicked(item)
    }
}
