/*
 * Holds one pie slice value with an optional color string and an optional name.
 */
package com.zalvalin.models

data class PieChartData(val color: String?, val y: Float, val name: String?)
