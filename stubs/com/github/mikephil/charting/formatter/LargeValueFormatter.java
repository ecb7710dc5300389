// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Shortens large values: 1500 is "1.5k", 2000000 is "2m". */
public class LargeValueFormatter extends ValueFormatter {
  private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

  @Override
  public String getFormattedValue(float value) {
    double v = value;
    int i = 0;
    while (Math.abs(v) >= 1000 && i < SUFFIXES.length - 1) {
      v /= 1000;
      i++;
    }
    return new DecimalFormat("0.#").format(v) + SUFFIXES[i];
  }
}
