/*
 * Draws the "Pin apps" section title inside a lazy grid item, styled from the typography and
 * colors passed in. PinnedSectionHeader builds a private PinAppsHeader holding those two values.
 * It then calls that header's LazyGridItemScope extension invoke in the caller's grid item scope,
 * so the Text lands in that grid cell. The title uses the semi-bold style, recolored and sized to
 * 22sp.
 */
package co.veltador.appformulago.presentation.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography

private class PinAppsHeader(
    private val typography: AppTypography,
    private val colors: AppColors,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        Text(
            text = "Pin apps",
            modifier =
                Modifier.padding(
                    start = 16.dp,
                    end = 0.dp,
                    top = 16.dp,
                    bottom = 8.dp,
                ),
            style = typography.semiBoldText.copy(color = colors.primaryTextColor, fontSize = 22.sp),
        )
    }
}

/**
 * A fresh PinAppsHeader is created on each call, so every composition reads the current typography
 * and colors.
 */
@Composable
fun LazyGridItemScope.PinnedSectionHeader(typography: AppTypography, colors: AppColors) =
    with(PinAppsHeader(typography, colors)) { invoke() }
