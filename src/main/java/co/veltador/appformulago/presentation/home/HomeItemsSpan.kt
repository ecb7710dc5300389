/*
 * Turns a span function that needs the item into the index-only span form a lazy grid asks for.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class HomeItemsSpan(
    private val span: (LazyGridItemSpanScope, Int, AppItem) -> GridItemSpan,
    private val items: List<AppItem>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The item is read from items, so an index outside that list throws IndexOutOfBoundsException.
     */
    override fun invoke(
        listScope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(listScope, index, items[index])
}
