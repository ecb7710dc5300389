/*
 * Builds the Material typography scale from one Inter font family and a fixed set of text roles.
 * Each role gets a weight, a size, letter spacing and sometimes a line height, combined into one
 * TextStyle. DSTypography gathers these styles, and AppTheme is the place where it is handed to
 * MaterialTheme.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import co.veltador.appformulago.R

/**
 * Each Font ties a resource to a numeric weight. A style asking for FontWeight.SemiBold (600)
 * resolves to inter_semibold. A weight with no listed face is served by the nearest available one.
 */
private val interFont = FontFamily(
    Font(R.font.inter_regular, weight = FontWeight(400)),
    Font(R.font.inter_bold, weight = FontWeight(700)),
    Font(R.font.inter_medium, weight = FontWeight(500)),
    Font(R.font.inter_semibold, weight = FontWeight(600))
)

/**
 * There is no fontFamily here, so Typography fills in defaultFontFamily. A 36sp line over 30sp
 * text gives a ratio of 1.2.
 */
private val h1Weight = FontWeight.Bold
private val h1Size = 30.sp
private val h1Spacing = 0.sp
private val h1LineHeight = 36.sp
private val h1Style = TextStyle(
    fontWeight = h1Weight,
    fontSize = h1Size,
    letterSpacing = h1Spacing,
    lineHeight = h1LineHeight
)

private val h2Weight = FontWeight.Bold
private val h2Size = 26.sp
private val h2Spacing = 0.sp
private val h2LineHeight = 32.sp
private val h2Style = TextStyle(
    fontWeight = h2Weight,
    fontSize = h2Size,
    letterSpacing = h2Spacing,
    lineHeight = h2LineHeight
)

/**
 * h3 and h4 share a 24sp line height. For h3 that leaves only 2sp above its 22sp font size.
 */
private val h3Weight = FontWeight.SemiBold
private val h3Size = 22.sp
private val h3Spacing = 0.sp
private val h3LineHeight = 24.sp
private val h3Style = TextStyle(
    fontWeight = h3Weight,
    fontSize = h3Size,
    letterSpacing = h3Spacing,
    lineHeight = h3LineHeight
)

private val h4Weight = FontWeight.SemiBold
private val h4Size = 20.sp
private val h4Spacing = 0.sp
private val h4LineHeight = 24.sp
private val h4Style = TextStyle(
    fontWeight = h4Weight,
    fontSize = h4Size,
    letterSpacing = h4Spacing,
    lineHeight = h4LineHeight
)

private val h5Weight = FontWeight.SemiBold
private val h5Size = 18.sp
private val h5Spacing = 0.sp
private val h5LineHeight = 22.sp
private val h5Style = TextStyle(
    fontWeight = h5Weight,
    fontSize = h5Size,
    letterSpacing = h5Spacing,
    lineHeight = h5LineHeight
)

/**
 * At 16sp with a 19sp line, h6 keeps the heading ratio near 1.2, just below h1.
 */
private val h6Weight = FontWeight.Medium
private val h6Size = 16.sp
private val h6Spacing = 0.sp
private val h6LineHeight = 19.sp
private val h6Style = TextStyle(
    fontWeight = h6Weight,
    fontSize = h6Size,
    letterSpacing = h6Spacing,
    lineHeight = h6LineHeight
)

/**
 * No lineHeight is set, so it stays unspecified and the line height comes from the font's own
 * metrics.
 */
private val subtitle1Weight = FontWeight.SemiBold
private val subtitle1Size = 16.sp
private val subtitle1Spacing = 0.15.sp
private val subtitle1Style = TextStyle(
    fontWeight = subtitle1Weight,
    fontSize = subtitle1Size,
    letterSpacing = subtitle1Spacing
)

private val subtitle2Weight = FontWeight.Medium
private val subtitle2Size = 14.sp
private val subtitle2Spacing = 0.1.sp
private val subtitle2Style = TextStyle(
    fontWeight = subtitle2Weight,
    fontSize = subtitle2Size,
    letterSpacing = subtitle2Spacing
)

/**
 * Only body1 names interFont explicitly. It is the same family defaultFontFamily supplies, so the
 * rendered result matches the other roles.
 */
private val body1Weight = FontWeight.Normal
private val body1Size = 16.sp
private val body1Spacing = 0.5.sp
private val body1Style = TextStyle(
    fontWeight = body1Weight,
    fontSize = body1Size,
    letterSpacing = body1Spacing,
    fontFamily = interFont
)

private val body2Weight = FontWeight.Medium
private val body2Size = 14.sp
private val body2Spacing = 0.25.sp
private val body2Style = TextStyle(
    fontWeight = body2Weight,
    fontSize = body2Size,
    letterSpacing = body2Spacing
)

/**
 * Button
 */
private val buttonWeight = FontWeight.SemiBold
/**
 * The 1.25sp spacing is the widest in the scale, spreading the short labels on buttons.
 */
private val buttonSize = 14.sp
private val buttonSpacing = 1.25.sp
private val buttonStyle = TextStyle(
    fontWeight = buttonWeight,
    fontSize = buttonSize,
    letterSpacing = buttonSpacing
)

private val captionWeight = FontWeight.Medium
private val captionSize = 12.sp
private val captionSpacing = 0.4.sp
private val captionStyle = TextStyle(
    fontWeight = captionWeight,
    fontSize = captionSize,
    letterSpacing = captionSpacing
)

private val overlineWeight = FontWeight.SemiBold
private val overlineSize = 12.sp
private val overlineSpacing = 1.sp
/**
 * lineHeight is passed explicitly as Unspecified, the same value that omitting it produces in the
 * other styles.
 */
private val overlineStyle = TextStyle(
    fontWeight = overlineWeight,
    fontSize = overlineSize,
    letterSpacing = overlineSpacing,
    lineHeight = TextUnit.Unspecified
)
// Material Typography
val DSTypography = Typography(
    defaultFontFamily = interFont,
    h1 = h1Style,
    h2 = h2Style,
    h3 = h3Style,
    h4 = h4Style,
    h5 = h5Style,
    h6 = h6Style,
    subtitle1 = subtitle1Style,
    subtitle2 = subtitle2Style,
    body1 = body1Style,
    body2 = body2Style,
    button = buttonStyle,
    caption = captionStyle,
    overline = overlineStyle
)
