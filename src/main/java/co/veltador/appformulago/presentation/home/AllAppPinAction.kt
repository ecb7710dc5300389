/*
 * Wraps a pin callback with a fixed AppItem, giving a no-argument handler.
 */
package co.veltador.appformulago.presentation.home

class AllAppPinAction(
    private val onAppPinClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppPinClicked(item)
    }
}
