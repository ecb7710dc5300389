// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
  public enum XAxisPosition { TOP, BOTTOM }

  private XAxisPosition mPosition = XAxisPosition.TOP;

  public XAxisPosition getPosition() {
    return mPosition;
  }

  public void setPosition(XAxisPosition position) {
    mPosition = position;
  }
}
