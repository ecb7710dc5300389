// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Labels value i (rounded) with the i-th string; values outside the list get no label. */
public class IndexAxisValueFormatter extends ValueFormatter {
  private final List<String> mValues;

  public IndexAxisValueFormatter(Collection<String> values) {
    mValues = new ArrayList<>(values);
  }

  @Override
  public String getFormattedValue(float value) {
    int index = Math.round(value);
    return index >= 0 && index < mValues.size() ? mValues.get(index) : "";
  }
}
