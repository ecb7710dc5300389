/*
 * Declares the single font family that the app's text styles draw on.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import co.veltador.appformulago.R

object AppFontFamilies {

    /**
     * Binds each weight from 400 to 900 to one font resource, so a style that asks for
     * FontWeight.W600 is drawn with the semibold face.
     */
    val inter = FontFamily(
        Font(R.font.roboto_regular, FontWeight.W400),
        Font(R.font.roboto_medium, FontWeight.W500),
        Font(R.font.inter_semibold, FontWeight.W600),
        Font(R.font.roboto_bold, FontWeight.W700),
        Font(R.font.inter_extrabold, FontWeight.W800),
        Font(R.font.roboto_black, FontWeight.W900),
    )
}
