/*
 * Defines a light and a dark color set and picks one by a dark-theme flag. The dark set is an
 * anonymous subclass so it can override isDarkTheme to true, while the light set keeps the
 * AppColors default. Shapes always come from a default AppShapes.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Used by the light set's accent, email span and Material primary and secondary colors, so
 * changing it moves all four.
 */
private val accent = Color(0xFF1E6FD9)

val lightDefaultColor = AppColors(
    primaryTextColor = Color(0xFF1C1C1E),
    labelSecondary = Color(0xFF6E6E73),
    backgroundLevel1 = Color(0xFFFFFFFF),
    backgroundLevel2 = Color(0xFFF2F2F7),
    separator = Color(0xFFD1D1D6),
    accentPrimary = accent,
    groupBackground = Color(0xFFF2F2F7),
    sideBarBackground = Color(0xFFF7F7FA),
    emailSpanColor = accent,
    materialColors = lightColors(primary = accent, primaryVariant = Color(0xFF1557AD), secondary = accent),
)

val darkDefaultColor = object : AppColors(
    primaryTextColor = Color(0xFFF2F2F7),
    labelSecondary = Color(0xFFAEAEB2),
    backgroundLevel1 = Color(0xFF1C1C1E),
    backgroundLevel2 = Color(0xFF2C2C2E),
    separator = Color(0xFF3A3A3C),
    accentPrimary = Color(0xFF4C8FE8),
    groupBackground = Color(0xFF2C2C2E),
    sideBarBackground = Color(0xFF242426),
    emailSpanColor = Color(0xFF4C8FE8),
    materialColors = darkColors(primary = Color(0xFF4C8FE8), secondary = Color(0xFF4C8FE8)),
) {
    override val isDarkTheme: Boolean
        get() = true
}

fun appColors(darkThemeEnabled: Boolean): AppColors =
    if (darkThemeEnabled) darkDefaultColor else lightDefaultColor

fun defaultAppShapes() = AppShapes()

fun appShapes(): AppShapes = defaultAppShapes()
