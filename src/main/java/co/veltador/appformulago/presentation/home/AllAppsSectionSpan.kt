/*
 * Returns a span of three grid cells for any item, ignoring the span scope it is given.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class AllAppsSectionSpan() : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(3)
    }
}
