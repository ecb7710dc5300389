/*
 * Holds a label's text color string and its integer font size.
 */
package com.zalvalin.models

data class LabelStyle(val color: String, val fontSize: Int)
