package co.veltador.appformulago.base.theme

import androidx.compose.runtime.Composable

object AppTheme {

    /**
     * Retrieves the current [AppColors] at the call site's position in the hierarchy.
     */
    val colors: AppColors
        /**
         * This reads a composition local, so it can only be called during composition.
         */
        @Composable
        get() = LocalAppColors.current

}
