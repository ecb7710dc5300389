/*
 * Shows the shortcut menu entry's text, read from string resources, in regular style with the
 * primary text color. ShortcutMenuItemText wraps a private ShortcutPinMenuItemLabel holding the
 * flag, typography and colors, and runs its RowScope extension inside the caller's row. Unlike the
 * pin label, its text comes from resources rather than literals.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography

private class ShortcutPinMenuItemLabel(
    private val isAppPinnedOnShortcut: Boolean,
    private val typography: AppTypography,
    private val colors: AppColors,
) {
    @Composable
    operator fun RowScope.invoke() {
        // The resource id is chosen first: unpin_shortcut_label when the app is already on a
        // shortcut, pin_shortcut_label otherwise. stringResource then resolves it against the
        // current configuration during composition.
        Text(
            text =
                stringResource(
                    id =
                        if (isAppPinnedOnShortcut) {
                            R.string.unpin_shortcut_label
                        } else {
                            R.string.pin_shortcut_label
                        },
                ),
            style = typography.regularText.copy(color = colors.primaryTextColor),
        )
    }
}

@Composable
fun RowScope.ShortcutMenuItemText(isAppPinnedOnShortcut: Boolean, typography: AppTypography, colors: AppColors) =
    with(ShortcutPinMenuItemLabel(isAppPinnedOnShortcut, typography, colors)) { invoke() }
