/*
 * Builds the content of one cell in the pinned-apps grid. It reads the item at the given index and
 * looks up whether its id is shown as a widget shortcut. It then hands the item to AppItemView
 * with handlers that bind each constructor callback to that item. No pin-id set is held here, so
 * pinned state is not looked up per item.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography

/**
 * Renders one grid cell of the pinned section. Every item here is passed isAppPinned = true,
 * whatever its pin state.
 */
class PinnedAppItemContent(
    private val items: List<AppItem>,
    private val pinAppOnShortcutIds: Set<String>,
    private val colors: AppColors,
    private val typography: AppTypography,
    private val onAppClicked: (AppItem) -> Unit,
    private val onAppPinClicked: (AppItem) -> Unit,
    private val onAppUnPinClicked: (AppItem) -> Unit,
    private val onAppUnPinShortCutClicked: (AppItem) -> Unit,
    private val onAppPinShortCutClicked: (AppItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        lazyGridItemScope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must be inside items, so the grid's item count has to match items.size or this
        // throws IndexOutOfBoundsException.
        val item = items[index]
        // Shortcut state is an exact id lookup in pinAppOnShortcutIds, so only ids listed there
        // show as shortcuts.
        val isShownAsWidgetShortcut = pinAppOnShortcutIds.contains(item.id)
        // Each handler is remembered with its callback and the item as keys, so the same action
        // object survives recomposition until the callback or the item at this index changes.
        AppItemView(
            index = index,
            item = item,
            colors = colors,
            typography = typography,
            isAppPinned = true,
            isAppPinnedOnShortcut = isShownAsWidgetShortcut,
            onAppClicked = remember(onAppClicked, item) { PinnedAppClickAction(onAppClicked, item) },
            onAppPinClicked = remember(onAppPinClicked, item) {
                PinnedAppPinAction(onAppPinClicked, item)
            },
            onAppUnPinClicked = remember(onAppUnPinClicked, item) {
                PinnedAppUnpinAction(onAppUnPinClicked, item)
            },
            onAppUnPinShortCutClicked = remember(onAppUnPinShortCutClicked, item) {
                PinnedAppShortcutUnpinAction(onAppUnPinShortCutClicked, item)
            },
            onAppPinShortCutClicked = remember(onAppPinShortCutClicked, item) {
                PinnedAppShortcutPinAction(onAppPinShortCutClicked, item)
            },
        )
    }
}
