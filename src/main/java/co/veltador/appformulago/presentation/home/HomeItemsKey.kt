/*
 * Adapts an (index, item) key function to the index-only key a grid requests.
 */
package co.veltador.appformulago.presentation.home

class HomeItemsKey(
    private val key: (Int, AppItem) -> Any,
    private val items: List<AppItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
