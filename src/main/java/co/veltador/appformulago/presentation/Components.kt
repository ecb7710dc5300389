package co.veltador.appformulago.presentation

import android.app.Activity
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import co.veltador.appformulago.base.theme.AppColors

/** A full-width rounded button filled with [background], showing [text] in [textStyle]. */
@Composable
fun AppButton(text: String, background: Color, onClick: () -> Unit, textStyle: TextStyle) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(background, RoundedCornerShape(5.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, style = textStyle)
    }
}

/** A 1 dp line in the theme's separator colour; the caller's modifier sets its width. */
@Composable
fun AppSeparator(modifier: Modifier, colors: AppColors) {
    Box(modifier = modifier.height(1.dp).background(colors.separator))
}

/** A tap on this element hides the soft keyboard of [activity]. */
fun Modifier.touchHideKeyboard(activity: Activity): Modifier = pointerInput(activity) {
    detectTapGestures {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** Asks the image host for a logo of the given size, as query parameters of its URL. */
fun String.appendImageResolution(width: Int, height: Int): String =
    this + (if (contains('?')) "&" else "?") + "width=$width&height=$height"

@JvmName("appendImageResolutionOf")
fun appendImageResolution(url: String?, width: Int, height: Int): String? =
    url?.appendImageResolution(width, height)
