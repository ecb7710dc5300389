// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its range (set, or taken from the data), labels and grid. */
public abstract class AxisBase extends ComponentBase {
  private float mAxisMinimum;
  private float mAxisMaximum;
  private boolean mCustomAxisMin;
  private boolean mCustomAxisMax;
  private int mLabelCount = 6;
  private int mGridColor = Color.GRAY;
  private float mGridLineWidth = 1f;
  private int mAxisLineColor = Color.GRAY;
  private ValueFormatter mValueFormatter = new ValueFormatter() {};
  private boolean mGranularityEnabled;
  private float mGranularity = 1f;
  private boolean mDrawGridLines = true;
  private boolean mCenterAxisLabels;

  /** Takes the data's range for each end that was not set. */
  public void calculate(float dataMin, float dataMax) {
    if (!mCustomAxisMin) mAxisMinimum = dataMin;
    if (!mCustomAxisMax) mAxisMaximum = dataMax;
  }

  public float getAxisMinimum() {
    return mAxisMinimum;
  }

  public void setAxisMinimum(float min) {
    mCustomAxisMin = true;
    mAxisMinimum = min;
  }

  public float getAxisMaximum() {
    return mAxisMaximum;
  }

  public void setAxisMaximum(float max) {
    mCustomAxisMax = true;
    mAxisMaximum = max;
  }

  public int getLabelCount() {
    return mLabelCount;
  }

  public void setLabelCount(int count, boolean force) {
    // The force flag is ignored here. The count is clamped to 2..25 as in MPAndroidChart, but y
    // labels are always spread evenly over the range, as if forced.
    mLabelCount = Math.max(2, Math.min(25, count));
  }

  public int getGridColor() {
    return mGridColor;
  }

  public void setGridColor(int color) {
    mGridColor = color;
  }

  public float getGridLineWidth() {
    return mGridLineWidth;
  }

  public void setGridLineWidth(float width) {
    mGridLineWidth = width;
  }

  public int getAxisLineColor() {
    return mAxisLineColor;
  }

  public void setAxisLineColor(int color) {
    mAxisLineColor = color;
  }

  public ValueFormatter getValueFormatter() {
    return mValueFormatter;
  }

  public void setValueFormatter(ValueFormatter formatter) {
    mValueFormatter = formatter;
  }

  public boolean isGranularityEnabled() {
    return mGranularityEnabled;
  }

  public void setGranularityEnabled(boolean enabled) {
    mGranularityEnabled = enabled;
  }

  public float getGranularity() {
    return mGranularity;
  }

  public void setGranularity(float granularity) {
    mGranularity = granularity;
    mGranularityEnabled = true;
  }

  public boolean isDrawGridLinesEnabled() {
    return mDrawGridLines;
  }

  public void setDrawGridLines(boolean enabled) {
    mDrawGridLines = enabled;
  }

  public boolean isCenterAxisLabelsEnabled() {
    return mCenterAxisLabels;
  }

  public void setCenterAxisLabels(boolean enabled) {
    mCenterAxisLabels = enabled;
  }
}
