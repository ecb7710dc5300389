package com.fenravia

import android.content.Context
import android.widget.FrameLayout

/**
 * Keeps the marker views attached to the view tree, out of sight; the map draws the markers.
 */
class ViewAttacherGroup(context: Context) : FrameLayout(context)
