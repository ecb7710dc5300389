/*
 * Shows the pin menu entry's text in regular style with the primary text color. PinMenuItemText
 * wraps a private PinMenuItemLabel and runs its RowScope extension inside the caller's row.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography

private class PinMenuItemLabel(
    private val isAppPinned: Boolean,
    private val typography: AppTypography,
    private val colors: AppColors,
) {
    @Composable
    operator fun RowScope.invoke() {
        // The pinned flag is fixed when the label is built, so a pinned app shows "Unpin app" and
        // any other shows "Pin app".
        val pinLabel = if (isAppPinned) "Unpin app" else "Pin app"
        Text(
            text = pinLabel,
            style = typography.regularText.copy(color = colors.primaryTextColor),
        )
    }
}

@Composable
fun RowScope.PinMenuItemText(isAppPinned: Boolean, typography: AppTypography, colors: AppColors) =
    with(PinMenuItemLabel(isAppPinned, typography, colors)) { invoke() }
