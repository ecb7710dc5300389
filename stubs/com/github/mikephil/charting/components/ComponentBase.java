// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** What every chart part has; sizes and offsets are in dp. */
public abstract class ComponentBase {
  private boolean mEnabled = true;
  private int mTextColor = Color.BLACK;
  private float mTextSize = 10f;
  private float mYOffset = 5f;

  public boolean isEnabled() {
    return mEnabled;
  }

  public void setEnabled(boolean enabled) {
    mEnabled = enabled;
  }

  public int getTextColor() {
    return mTextColor;
  }

  public void setTextColor(int color) {
    mTextColor = color;
  }

  public float getTextSize() {
    return mTextSize;
  }

  public void setTextSize(float size) {
    mTextSize = size;
  }

  public float getYOffset() {
    return mYOffset;
  }

  public void setYOffset(float offset) {
    mYOffset = offset;
  }
}
