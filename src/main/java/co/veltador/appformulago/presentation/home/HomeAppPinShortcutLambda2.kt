package co.veltador.appformulago.presentation.home

/**
 * Binds one item to the pin-shortcut callback, so the view receives a no-argument handler.
 */
class HomeAppPinShortcutLambda2(
    private val onAppPinShortCutClicked: (AppItem) -> Unit,
    private val item: AppItem,
) : () -> Unit {
    override fun invoke() {
        onAppPinShortCutClicked(item)
    }
}
