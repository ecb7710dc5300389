// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
  public BarChart(Context context) {
    super(context);
  }

  /** Groups the bars of all sets by index (see BarData.groupBars) and recomputes the axes. */
  public void groupBars(float fromX, float groupSpace, float barSpace) {
    mData.groupBars(fromX, groupSpace, barSpace);
    notifyDataSetChanged();
  }

  @Override
  protected float getXPadding() {
    return mData.getBarWidth() / 2f;
  }

  @Override
  protected void drawData(Canvas canvas) {
    float half = mData.getBarWidth() / 2f;
    mPaint.setStyle(Paint.Style.FILL);
    for (IBarDataSet set : mData.getDataSets()) {
      for (int i = 0; i < set.getEntryCount(); i++) {
        BarEntry e = set.getEntryForIndex(i);
        mPaint.setColor(set.getColor(i));
        canvas.drawRect(toPixelX(e.getX() - half), toPixelY(Math.max(e.getY(), 0f)),
            toPixelX(e.getX() + half), toPixelY(Math.min(e.getY(), 0f)), mPaint);
      }
    }
  }
}
