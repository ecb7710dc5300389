// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Slices in proportion to their values over the max angle; a hole of holeRadius percent. */
public class PieChart extends PieRadarChartBase<PieData> {
  private boolean mDrawEntryLabels = true;
  private float mTransparentCircleRadius = 55f;
  private float mMaxAngle = 360f;
  private float mHoleRadius = 50f;

  public PieChart(Context context) {
    super(context);
  }

  public void setDrawEntryLabels(boolean enabled) {
    mDrawEntryLabels = enabled;
  }

  /**
   * Both this value and the entry-label flag are only stored; nothing here draws them, while
   * MPAndroidChart draws a translucent ring and slice labels.
   */
  public void setTransparentCircleRadius(float percent) {
    mTransparentCircleRadius = percent;
  }

  public float getMaxAngle() {
    return mMaxAngle;
  }

  public void setMaxAngle(float maxAngle) {
    mMaxAngle = Math.max(90f, Math.min(360f, maxAngle));
  }

  public float getHoleRadius() {
    return mHoleRadius;
  }

  public void setHoleRadius(float percent) {
    mHoleRadius = percent;
  }

  @Override
  protected void drawChart(Canvas canvas) {
    IPieDataSet set = mData.getDataSet();
    float total = 0f;
    for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
    float radius = Math.min(getWidth(), getHeight()) / 2f - dp(8f);
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    RectF circle = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    float angle = getRotationAngle();
    mPaint.setStyle(Paint.Style.FILL);
    for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
      float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * mMaxAngle;
      mPaint.setColor(set.getColor(i));
      canvas.drawArc(circle, angle, sweep, true, mPaint);
      angle += sweep;
    }
    mPaint.setColor(Color.WHITE);
    canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
  }
}
