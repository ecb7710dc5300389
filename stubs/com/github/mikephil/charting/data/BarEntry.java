// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
  public BarEntry(float x, float y) {
    super(x, y);
  }
}
