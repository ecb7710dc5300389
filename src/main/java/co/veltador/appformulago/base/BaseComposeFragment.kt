/*
 * Base for fragments whose UI is Compose hosted in a data-binding layout: it supplies
 * fragment_base_compose as the layout and, in the onBindData hook that BaseFragment calls from
 * onCreateView, sets the layout's composeView to render Content inside AndroidAppTheme.
 */
package co.veltador.appformulago.base

import androidx.compose.runtime.Composable
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AndroidAppTheme
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.base.theme.DSAppTheme
import co.veltador.appformulago.databinding.FragmentBaseComposeBinding

abstract class BaseComposeFragment : BaseFragment<FragmentBaseComposeBinding>() {

    override val layoutResourceId: Int
        get() = R.layout.fragment_base_compose

    override fun onBindData(binding: FragmentBaseComposeBinding) {
        super.onBindData(binding)
        binding.composeView.setContent {
            AndroidAppTheme {
                Content(DSAppTheme.colors, DSAppTheme.typography)
            }
        }
    }

    @Composable
    abstract fun Content(colors: AppColors, typography: AppTypography)

}
