/*
 * Holds the app's named colour roles together with a Material Colors set, so one object can serve
 * both the app's own components and Material ones.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

open class AppColors(
    val primaryTextColor: Color,
    val labelSecondary: Color,
    val backgroundLevel1: Color,
    val backgroundLevel2: Color,
    val separator: Color,
    val accentPrimary: Color,
    val groupBackground: Color,
    val sideBarBackground: Color,
    val emailSpanColor: Color,
    val materialColors: Colors,
) {
    /**
     * Always false in this base class; since it is open, subclasses can override it to report a
     * dark palette.
     */
    open val isDarkTheme: Boolean
        get() = false
}
