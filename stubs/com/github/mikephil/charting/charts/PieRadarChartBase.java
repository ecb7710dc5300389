// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A round chart, drawn from its rotation angle (degrees, clockwise from 3 o'clock). */
public abstract class PieRadarChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
  private boolean mRotateEnabled = true;
  private float mRotationAngle = 270f;

  public PieRadarChartBase(Context context) {
    super(context);
  }

  /** Nothing here depends on the data's range. */
  @Override
  public void notifyDataSetChanged() {}

  public boolean isRotationEnabled() {
    return mRotateEnabled;
  }

  public void setRotationEnabled(boolean enabled) {
    mRotateEnabled = enabled;
  }

  public float getRotationAngle() {
    return mRotationAngle;
  }

  public void setRotationAngle(float angle) {
    mRotationAngle = angle;
  }
}
