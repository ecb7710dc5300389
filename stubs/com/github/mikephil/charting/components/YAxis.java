// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
  public enum YAxisLabelPosition { OUTSIDE_CHART }

  private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

  public YAxisLabelPosition getLabelPosition() {
    return mPosition;
  }

  public void setPosition(YAxisLabelPosition position) {
    mPosition = position;
  }
}
