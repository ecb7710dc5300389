// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
  private float mSliceSpace = 0f;
  private float mSelectionShift = 18f;

  public PieDataSet(List<PieEntry> entries, String label) {
    super(entries, label);
  }

  public float getSliceSpace() {
    return mSliceSpace;
  }

  public void setSliceSpace(float space) {
    mSliceSpace = space;
  }

  public float getSelectionShift() {
    return mSelectionShift;
  }

  public void setSelectionShift(float shift) {
    mSelectionShift = shift;
  }
}
