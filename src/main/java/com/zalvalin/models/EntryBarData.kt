/*
 * Holds one bar entry: its x and y values plus a marker string.
 */
package com.zalvalin.models

data class EntryBarData(
  val x: Float,
  val y: Float,
  val marker: String
)
