// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One series: its entries and colours. */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
  private final List<T> mEntries;
  private List<Integer> mColors = Collections.singletonList(Color.rgb(140, 234, 255));

  /**
   * Ignores the label, which MPAndroidChart keeps and returns from getLabel.
   */
  public DataSet(List<T> entries, String label) {
    mEntries = new ArrayList<>(entries);
  }

  @Override
  public int getEntryCount() {
    return mEntries.size();
  }

  @Override
  public T getEntryForIndex(int index) {
    return mEntries.get(index);
  }

  public int getColor() {
    return mColors.get(0);
  }

  public void setColor(int color) {
    mColors = Collections.singletonList(color);
  }

  public void setColors(List<Integer> colors) {
    mColors = new ArrayList<>(colors);
  }

  @Override
  public int getColor(int index) {
    return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
  }

  /**
   * Does nothing here; MPAndroidChart turns value labels on or off.
   */
  public void setDrawValues(boolean enabled) {}
}
