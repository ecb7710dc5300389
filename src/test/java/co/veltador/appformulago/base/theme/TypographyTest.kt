/*
 * Checks that four DSTypography styles each load the Inter font file for their own weight. For
 * each style it finds the one resource font of the style's weight in the style's family and
 * compares its resource id.
 */
package co.veltador.appformulago.base.theme

import android.app.Application
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.ResourceFont
import co.veltador.appformulago.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TypographyTest {
    /**
     * single throws if the family has no font or several fonts of that weight. The casts fail if
     * the family is not a font list or the font is not a resource.
     */
    private fun fontFileOf(style: TextStyle) =
        ((style.fontFamily as FontListFontFamily).fonts.single { it.weight == style.fontWeight } as ResourceFont).resId

    @Test
    fun eachWeightIsDrawnFromItsOwnInterFile() {
        assertEquals(R.font.inter_bold, fontFileOf(DSTypography.h1))
        assertEquals(R.font.inter_semibold, fontFileOf(DSTypography.h3))
        assertEquals(R.font.inter_medium, fontFileOf(DSTypography.h6))
        assertEquals(R.font.inter_regular, fontFileOf(DSTypography.body1))
    }
}
