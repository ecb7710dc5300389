// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
  public LineChart(Context context) {
    super(context);
  }

  @Override
  protected void drawData(Canvas canvas) {
    for (ILineDataSet set : mData.getDataSets()) {
      Path path = new Path();
      for (int i = 0; i < set.getEntryCount(); i++) {
        Entry e = set.getEntryForIndex(i);
        if (i == 0) path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
        else path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
      }
      mPaint.setStyle(Paint.Style.STROKE);
      mPaint.setColor(set.getColor(0));
      mPaint.setStrokeWidth(dp(set.getLineWidth()));
      canvas.drawPath(path, mPaint);
      if (!set.isDrawCirclesEnabled()) continue;
      // Unlike MPAndroidChart, dots use the line colour rather than the set's circle colours, and
      // they have no hole.
      mPaint.setStyle(Paint.Style.FILL);
      for (int i = 0; i < set.getEntryCount(); i++) {
        Entry e = set.getEntryForIndex(i);
        canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), dp(4f), mPaint);
      }
    }
  }
}
