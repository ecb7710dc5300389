/*
 * Wraps content in the app theme. AndroidAppTheme derives colors from a dark-mode flag and passes
 * everything to AppTheme. AppTheme publishes colors, shapes and typography as composition locals,
 * then hands their Material forms to MaterialTheme, so custom and Material components read the
 * same values.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * A static local falls back to this default when it is read outside any AppTheme. Changing a
 * provided value recomposes the whole provided subtree, because no individual readers are tracked.
 */
@Suppress("LocalVariableName")
internal val LocalAppColors = staticCompositionLocalOf { lightDefaultColor }

@Suppress("LocalVariableName")
internal val LocalAppShapes = staticCompositionLocalOf { defaultAppShapes() }

@Suppress("LocalVariableName")
internal val LocalAppTypography = staticCompositionLocalOf { defaultAppTypography() }

@Composable
fun AndroidAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    typography: AppTypography = appTypography(colors = appColors(darkTheme)),
    shapes: AppShapes = appShapes(),
    content: @Composable () -> Unit
) {
    // Colors come from the same darkTheme flag that the default typography uses. Unless typography
    // is overridden, flipping the flag changes both together.
    AppTheme(appColors(darkTheme), typography, shapes, content)
}

@Composable
fun AppTheme(
    colors: AppColors = appColors(darkThemeEnabled = isSystemInDarkTheme()),
    typography: AppTypography = appTypography(colors = colors),
    shapes: AppShapes = appShapes(),
    content: @Composable () -> Unit
) {
    // The locals are provided before MaterialTheme is entered, so everything inside content can
    // read both the custom theme objects and MaterialTheme.
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppShapes provides shapes,
        LocalAppTypography provides typography
    ) {
        MaterialTheme(
            colors = colors.materialColors,
            typography = typography.materialTypography,
            shapes = shapes.materialShapes,
            content = content
        )
    }
}
