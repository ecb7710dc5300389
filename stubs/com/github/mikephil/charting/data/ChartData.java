// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

/** The series of one chart. Bounds are read from the entries as they are now; 0 when there are none. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
  protected final List<T> mDataSets;

  protected ChartData(List<T> dataSets) {
    mDataSets = new ArrayList<>(dataSets);
  }

  public List<T> getDataSets() {
    return mDataSets;
  }

  public int getDataSetCount() {
    return mDataSets.size();
  }

  public int getEntryCount() {
    int count = 0;
    for (T set : mDataSets) count += set.getEntryCount();
    return count;
  }

  public float getXMin() {
    return bound(true, false);
  }

  public float getXMax() {
    return bound(true, true);
  }

  public float getYMin() {
    return bound(false, false);
  }

  public float getYMax() {
    return bound(false, true);
  }

  private float bound(boolean x, boolean max) {
    Float result = null;
    for (T set : mDataSets) {
      for (int i = 0; i < set.getEntryCount(); i++) {
        Entry e = set.getEntryForIndex(i);
        float v = x ? e.getX() : e.getY();
        if (result == null || (max ? v > result : v < result)) result = v;
      }
    }
    return result == null ? 0f : result;
  }
}
