/*
 * Shows a full-screen lock prompt made of a tinted lock icon, a title, a hint and a bordered
 * unlock button whose text, colour and click handling depend on UnlockButtonState. The screen
 * keeps no state of its own. A countdown only changes when the caller recomposes it with a new
 * Disabled state that carries a smaller remaining time. Clicks reach onUnlockClicked only while
 * the state passed in is Unlockable.
 */
package co.veltador.appformulago.presentation.locked

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.veltador.appformulago.R
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import java.util.concurrent.TimeUnit

/**
 * Colors come from two sources: the passed AppColors for backgrounds, text and the button, and
 * MaterialTheme for the icon tint and the base text styles.
 */
@Composable
fun AppLockedScreen(
    colors: AppColors,
    typography: AppTypography,
    unlockButtonState: UnlockButtonState,
    onUnlockClicked: () -> Unit,
) {
    // Fills the screen and centres every child on both axes, so the prompt sits in the middle of
    // the screen whatever its size.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.backgroundLevel1),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription makes accessibility services skip the icon, which is
        // decorative here.
        Image(
            painter = painterResource(id = R.drawable.ic_lock_biometric),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.primary),
        )

        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(R.string.starion_locked_label),
            style = MaterialTheme.typography.h6.copy(
                color = colors.primaryTextColor,
                fontSize = 24.sp,
            )
        )

        Text(
            modifier = Modifier.padding(top = 6.dp),
            text = stringResource(R.string.unlock_using_your_biometric),
            style = MaterialTheme.typography.subtitle2.copy(
                color = colors.labelSecondary
            )
        )

        // This Box serves as the button. clickable is attached in every state, so it reacts to
        // touch even when disabled, and the guard below discards the click unless the state is
        // Unlockable.
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .border(
                    width = 1.dp,
                    color = if (unlockButtonState == UnlockButtonState.Unlockable)
                        colors.materialColors.primary
                    else
                        colors.separator,
                    shape = RoundedCornerShape(5.dp),
                )
                .clickable(
                    onClick = {
                        if (unlockButtonState == UnlockButtonState.Unlockable) {
                            // This is the only place the callback is invoked.
                            onUnlockClicked()
                        }
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The remaining time is truncated to whole seconds, so 2999 ms shows "2 secs" and
            // anything under 1000 ms shows "0 secs". Any other state leaves the bordered box with
            // no content.
            when (unlockButtonState) {
                is UnlockButtonState.Disabled -> Text(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                    text = stringResource(
                        R.string.unlock_label_format,
                        "${TimeUnit.MILLISECONDS.toSeconds(unlockButtonState.timeLeftInMillisecondUntilEnabled)} secs"
                    ),
                    style = typography.regularText.copy(
                        color = colors.labelSecondary,
                        fontSize = 17.sp,
                    ),
                )
                // Uses the same padding and font size as the Disabled label, switching only the
                // text and using the primary colour.
                UnlockButtonState.Unlockable -> Text(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp),
                    text = stringResource(R.string.unlock_label),
                    style = typography.regularText.copy(
                        color = colors.materialColors.primary,
                        fontSize = 17.sp,
                    )
                )
                else -> {}
            }
        }
    }
}
