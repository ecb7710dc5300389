/*
 * Shows a Material snackbar for the given data, with its content tinted by the theme's primary
 * text color.
 */
package co.veltador.appformulago.presentation.auth

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import co.veltador.appformulago.base.theme.AppColors

@Composable
fun LoginScreenSnackbar(
    data: SnackbarData,
    colors: AppColors
) {
    Snackbar(
        snackbarData = data,
        contentColor = colors.primaryTextColor
    )
}
