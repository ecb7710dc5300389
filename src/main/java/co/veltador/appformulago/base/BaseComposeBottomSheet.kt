/*
 * Base for bottom-sheet dialogs drawn with Compose: onCreateView returns a ComposeView that
 * renders the subclass's Content inside AndroidAppTheme, and onStart stretches the dialog window
 * to the display width.
 */
package co.veltador.appformulago.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import co.veltador.appformulago.base.theme.AndroidAppTheme
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.base.theme.DSAppTheme
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseComposeBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached, so the content lasts as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AndroidAppTheme {
                    Content(DSAppTheme.colors, DSAppTheme.typography)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The dialog is null when the fragment is not shown as a dialog, so the window is resized
        // only when it exists; height still wraps the content.
        dialog?.let {
            val width = it.context.resources.displayMetrics.widthPixels
            it.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    }

    @Composable
    abstract fun Content(colors: AppColors, typography: AppTypography)
}
