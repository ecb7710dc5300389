// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
  private float mLineWidth = 1f;
  private boolean mDrawCircles = true;

  public LineDataSet(List<Entry> entries, String label) {
    super(entries, label);
  }

  /** In dp. */
  @Override
  public float getLineWidth() {
    return mLineWidth;
  }

  public void setLineWidth(float width) {
    mLineWidth = width;
  }

  @Override
  public boolean isDrawCirclesEnabled() {
    return mDrawCircles;
  }

  public void setDrawCircles(boolean enabled) {
    mDrawCircles = enabled;
  }
}
