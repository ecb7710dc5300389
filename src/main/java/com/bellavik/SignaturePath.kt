/*
 * Holds one drawn path with its stroke size and eraser flag.
 */
package com.bellavik

import android.graphics.Path

data class SignaturePath(val path: Path, val size: Float, val eraserMode: Boolean)
