package co.veltador.appformulago.presentation.home

class HomeItemsContentType(
    private val items: List<AppItem>,
) : (Int) -> Any? {
    // All items share the default (null) content type.
    override fun invoke(index: Int): Any? {
        // This lookup still throws for an index outside items, even though null is returned.
        items[index]
        return null
    }
}
