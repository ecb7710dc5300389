package co.veltador.appformulago.base.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle

/**
 * The app's text styles by weight (regular W400 to extra bold W800), with the Material typography
 * built from the same family.
 */
class AppTypography(
    val regularText: TextStyle,
    val mediumText: TextStyle,
    val semiBoldText: TextStyle,
    val boldText: TextStyle,
    val extraBoldText: TextStyle,
    val materialTypography: Typography,
)
