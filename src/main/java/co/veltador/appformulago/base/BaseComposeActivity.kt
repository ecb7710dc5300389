/*
 * Base for activities whose whole screen is Compose: onCreate runs the beforeInjectContent hook,
 * then sets content wrapped in AndroidAppTheme and hands that theme's colors and typography to the
 * subclass's Content.
 */
package co.veltador.appformulago.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AndroidAppTheme
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.base.theme.DSAppTheme

abstract class BaseComposeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so work placed in this hook is done before Content is first
        // composed.
        beforeInjectContent()
        setContent {
            AndroidAppTheme {
                Content(DSAppTheme.colors, DSAppTheme.typography)
            }
        }
    }

    open fun beforeInjectContent() {

    }

    @Composable
    abstract fun Content(colors: AppColors, typography: AppTypography)

    override val statusBarColor: Int
        get() = R.color.white
}
