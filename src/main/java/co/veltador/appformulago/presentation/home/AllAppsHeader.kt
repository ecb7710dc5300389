/*
 * Draws the "All apps" section title inside a lazy grid item, styled from the typography and
 * colors passed in. AppSectionHeader builds a private AllAppsHeader holding those two values. It
 * then calls that header's LazyGridItemScope extension invoke in the caller's grid item scope, so
 * the Text lands in that grid cell. The title uses the semi-bold style, recolored and sized to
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

private class AllAppsHeader(
    private val typography: AppTypography,
    private val colors: AppColors,
) {
    @Composable
    operator fun LazyGridItemScope.invoke() {
        Text(
            text = "All apps",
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
 * A fresh AllAppsHeader is created on each call; it keeps nothing between calls, so every
 * composition reads the current typography and colors.
 */
@Composable
fun LazyGridItemScope.AppSectionHeader(typography: AppTypography, colors: AppColors) =
    with(AllAppsHeader(typography, colors)) { invoke() }
