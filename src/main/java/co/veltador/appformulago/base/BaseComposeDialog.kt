/*
 * Hosts Jetpack Compose content inside a view-binding dialog fragment. Subclasses supply a title,
 * a message and button callbacks. The default Content draws a rounded white card with a header, a
 * centered message and a Cancel/OK row. onStart clears the window background so only the rounded
 * card shows. onBindData then sets the compose content inside AndroidAppTheme, passing the
 * DSAppTheme colors and typography into Content.
 */
package co.veltador.appformulago.base

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AndroidAppTheme
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.base.theme.DSAppTheme
import co.veltador.appformulago.databinding.BaseAlertDialogBinding

abstract class BaseComposeDialog :
    BaseDialogFragment<BaseAlertDialogBinding>() {

    /**
     * The transparent window background keeps the 10dp rounded corners visible instead of sitting
     * on a rectangular default background; the safe calls make this a no-op when there is no
     * dialog or window.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun onBindData(binding: BaseAlertDialogBinding) {
        super.onBindData(binding)

        // composeView comes from the binding of the layout named by layoutResourceId, and colors
        // and typography are passed as parameters so an overriding Content receives the same theme
        // values.
        binding.composeView.setContent {
            AndroidAppTheme {
                Content(
                    colors = DSAppTheme.colors,
                    typography = DSAppTheme.typography
                )
            }
        }
    }

    /**
     * Both default to empty strings, so an unoverridden title or message still renders an empty
     * Text that keeps its 15dp top and bottom padding, taking up at least 30dp of height.
     */
    open val dialogMessage: String
        get() = ""
    open val dialogTitle: String
        get() = ""
    /**
     * The defaults do nothing, and nothing in this class dismisses the dialog, so a tap has no
     * visible effect unless a subclass overrides these.
     */
    open fun onPositiveButtonClicked() {}
    open fun onNegativeButtonClicked() {}

    @Composable
    open fun Content(
        colors: AppColors,
        typography: AppTypography
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(10.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the header's top corners are rounded, and they use the same 10dp as the card,
            // so the header color fills the card's top edge without square corners poking out.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = colors.backgroundLevel1, shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = dialogTitle,
                    modifier = Modifier.padding(top = 15.dp, bottom = 15.dp),
                    style = typography.mediumText.copy(
                        color = colors.primaryTextColor,
                        fontSize = 18.sp
                    )
                )
            }
            Text(
                text = dialogMessage,
                modifier = Modifier.padding(
                    top = 15.dp,
                    bottom = 15.dp
                ).fillMaxWidth(),
                style = typography.regularText.copy(
                    color = colors.primaryTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            )
            // IntrinsicSize.Min gives the row a bounded height equal to its tallest child's
            // minimum intrinsic height, so the divider's fillMaxHeight matches the button height
            // instead of stretching without limit.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each button takes weight 1f, splitting the width equally around the 1dp divider;
                // clickable comes before padding, so the touch area includes the 15dp padding.
                Text(
                    text = stringResource(android.R.string.cancel),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .clickable { onNegativeButtonClicked() }
                        .padding(top = 15.dp, bottom = 15.dp),
                    style = typography.semiBoldText.copy(
                        color = colors.primaryTextColor,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                )
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(color = colors.separator)
                )
                Text(
                    text = stringResource(android.R.string.ok),
                    modifier = Modifier
                        .weight(weight = 1f)
                        .clickable { onPositiveButtonClicked() }
                        .padding(top = 15.dp, bottom = 15.dp),
                    style = typography.semiBoldText.copy(
                        color = colors.primaryTextColor,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
    }

    /**
     * This layout must contain the composeView that onBindData fills.
     */
    override val layoutResourceId: Int
        get() = R.layout.base_alert_dialog
}
