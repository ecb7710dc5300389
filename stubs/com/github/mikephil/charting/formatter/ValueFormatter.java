// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns an axis value into its label; by default the value with at most one decimal. */
public abstract class ValueFormatter {
  public String getFormattedValue(float value) {
    return new DecimalFormat("0.#").format(value);
  }
}
