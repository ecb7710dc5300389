/*
 * Derives every text style the app uses from one base style, the inter family at 18sp and normal
 * weight. Each named style and each Material slot is a copy of that base that changes only weight,
 * size and sometimes line height, so a family change made on the base reaches all of them. The
 * results are bundled into one AppTypography.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Builds the typography with lightDefaultColor as the colours argument.
 */
fun defaultAppTypography() = appTypography(lightDefaultColor)

fun appTypography(colors: AppColors): AppTypography {
    val fontFamily = AppFontFamilies.inter
    // FontWeight.Normal is the same as W400.
    val defaultStyle = TextStyle(
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        fontSize = 18.sp,
    )

    // Sizes shrink as weight rises: regular is W400 at 16sp, medium W500 at 13sp, semibold W600 at
    // 11sp.
    val regularText =
        defaultStyle.copy(
            fontWeight = FontWeight.W400,
            fontSize = 16.sp,
        )

    val mediumText =
        defaultStyle.copy(
            fontWeight = FontWeight.W500,
            fontSize = 13.sp,
        )

    val semiBoldText =
        defaultStyle.copy(
            fontWeight = FontWeight.W600,
            fontSize = 11.sp,
        )

    // Material body1 here is the 18sp default style, not the 16sp regularText above, and subtitle1
    // and subtitle2 are identical.
    val materialTypography = Typography(
        h1 = defaultStyle.copy(
            fontWeight = FontWeight.Bold,
            fontSize = 30.sp,
            lineHeight = 36.sp,
        ),
        h2 = defaultStyle.copy(
            fontWeight = FontWeight.Bold,
            fontSize = 26.sp,
            lineHeight = 32.sp,
        ),
        h3 = defaultStyle.copy(
            fontWeight = FontWeight.W600,
            fontSize = 22.sp,
            lineHeight = 24.sp,
        ),
        h4 = defaultStyle.copy(
            fontWeight = FontWeight.W600,
            fontSize = 20.sp,
            lineHeight = 24.sp,
        ),
        h5 = defaultStyle.copy(
            fontWeight = FontWeight.W600,
            fontSize = 18.sp,
            lineHeight = 22.sp,
        ),
        h6 = defaultStyle.copy(
            fontWeight = FontWeight.W500,
            fontSize = 16.sp,
            lineHeight = 19.sp,
        ),
        subtitle1 = defaultStyle.copy(fontWeight = FontWeight.W400, fontSize = 16.sp),
        subtitle2 = defaultStyle.copy(fontWeight = FontWeight.W400, fontSize = 16.sp),
        body1 = defaultStyle,
    )

    // Arguments are positional, so they must stay in the AppTypography constructor's order: the
    // three small styles, then a W700 22sp style, a W800 30sp style and the Material set.
    return AppTypography(
        regularText,
        mediumText,
        semiBoldText,
        defaultStyle.copy(
            fontWeight = FontWeight.W700,
            fontSize = 22.sp,
        ),
        defaultStyle.copy(
            fontWeight = FontWeight.W800,
            fontSize = 30.sp,
        ),
        materialTypography,
    )
}
