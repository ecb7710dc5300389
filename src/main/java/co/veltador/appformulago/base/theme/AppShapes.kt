/*
 * Pairs the app's rounded box shape with a Material Shapes set and exposes that set's three sizes
 * directly.
 */
package co.veltador.appformulago.base.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

data class AppShapes(
    val roundedBox: CornerBasedShape = RoundedCornerShape(8.dp),
    val materialShapes: Shapes = Shapes(),
) {

    /**
     * Lets callers pass the three sizes loosely; they are wrapped into a new Shapes object.
     */
    constructor(
        roundedBox: CornerBasedShape,
        small: CornerBasedShape,
        medium: CornerBasedShape,
        large: CornerBasedShape,
    ) : this(roundedBox, Shapes(small, medium, large))

    /**
     * This and the next two getters only read through to materialShapes, so they always match it.
     */
    val small: CornerBasedShape
        get() = materialShapes.small

    val medium: CornerBasedShape
        get() = materialShapes.medium

    val large: CornerBasedShape
        get() = materialShapes.large

    /**
     * Goes through the four-shape constructor, so materialShapes is rebuilt from the chosen sizes
     * rather than shared.
     */
    fun copy(
        roundedBox: CornerBasedShape = this.roundedBox,
        small: CornerBasedShape = this.small,
        medium: CornerBasedShape = this.medium,
        large: CornerBasedShape = this.large,
    ): AppShapes = AppShapes(roundedBox, small, medium, large)
}
