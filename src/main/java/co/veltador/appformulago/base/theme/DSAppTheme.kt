package co.veltador.appformulago.base.theme

import androidx.compose.runtime.Composable

/**
 * The current theme's values, read from the locals that AppTheme provides.
 */
object DSAppTheme {

    val colors: AppColors
        @Composable
        get() = LocalAppColors.current

    val typography: AppTypography
        @Composable
        get() = LocalAppTypography.current

    val shapes: AppShapes
        @Composable
        get() = LocalAppShapes.current
}
