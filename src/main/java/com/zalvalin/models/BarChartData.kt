/*
 * Pairs a series color string with bar entries keyed by string.
 */
package com.zalvalin.models

data class BarChartData(
  val color: String,
  val data: Map<String, EntryBarData>
)
