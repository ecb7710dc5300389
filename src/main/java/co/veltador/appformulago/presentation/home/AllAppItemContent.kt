/*
 * Builds the content of one cell in the all-apps grid. It looks up the item at the given index and
 * derives its pinned and shortcut flags from the two id sets. It then passes these flags, with
 * click handlers bound to that item, to AppItemView. Each handler object wraps one of the
 * constructor callbacks together with the item, so AppItemView gets zero-argument actions.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography

/**
 * Renders one grid cell of the all-apps section. Unlike PinnedAppItemContent, home-pinned state
 * comes from pinAppIds instead of always being true.
 */
class AllAppItemContent(
    private val items: List<AppItem>,
    private val pinAppIds: Set<String>,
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
        // The index must lie inside items, so a grid whose item count differs from items.size
        // makes this throw IndexOutOfBoundsException.
        val item = items[index]
        // Pinned state is an exact id lookup, so an item is marked pinned only while its id is in
        // pinAppIds.
        val isPinApp = pinAppIds.contains(item.id)
        val isShownAsWidgetShortcut = pinAppOnShortcutIds.contains(item.id)
        // Every handler is remembered with its callback and the item as keys, so recomposition
        // reuses the same action instance until either key changes, and a different item at this
        // index gets fresh actions.
        AppItemView(
            index = index,
            item = item,
            colors = colors,
            typography = typography,
            isAppPinned = isPinApp,
            isAppPinnedOnShortcut = isShownAsWidgetShortcut,
            onAppClicked = remember(onAppClicked, item) { AllAppClickAction(onAppClicked, item) },
            onAppPinClicked = remember(onAppPinClicked, item) {
                AllAppPinAction(onAppPinClicked, item)
            },
            onAppUnPinClicked = remember(onAppUnPinClicked, item) {
                AllAppUnpinAction(onAppUnPinClicked, item)
            },
            onAppUnPinShortCutClicked = remember(onAppUnPinShortCutClicked, item) {
                AllAppShortcutUnpinAction(onAppUnPinShortCutClicked, item)
            },
            onAppPinShortCutClicked = remember(onAppPinShortCutClicked, item) {
                AllAppShortcutPinAction(onAppPinShortCutClicked, item)
            },
        )
    }
}
