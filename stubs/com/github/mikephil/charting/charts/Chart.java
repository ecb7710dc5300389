// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart view: its data, parts, and drawing; without data it says so. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
  protected T mData;
  protected final XAxis mXAxis = new XAxis();
  private final Description mDescription = new Description();
  private final Legend mLegend = new Legend();
  private boolean mHighlightPerTapEnabled = true;
  protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public Chart(Context context) {
    super(context);
  }

  public T getData() {
    return mData;
  }

  /** Sets the data and recomputes the axes from it; the caller redraws. */
  public void setData(T data) {
    mData = data;
    notifyDataSetChanged();
  }

  /** Recomputes what depends on the data, after the data changed. */
  public abstract void notifyDataSetChanged();

  public XAxis getXAxis() {
    return mXAxis;
  }

  public Description getDescription() {
    return mDescription;
  }

  public Legend getLegend() {
    return mLegend;
  }

  public boolean isHighlightPerTapEnabled() {
    return mHighlightPerTapEnabled;
  }

  public void setHighlightPerTapEnabled(boolean enabled) {
    mHighlightPerTapEnabled = enabled;
  }

  protected float dp(float value) {
    return value * getResources().getDisplayMetrics().density;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (mData == null || mData.getEntryCount() == 0) {
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setColor(Color.rgb(247, 189, 51));
      mPaint.setTextSize(dp(12f));
      mPaint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
      return;
    }
    drawChart(canvas);
  }

  protected abstract void drawChart(Canvas canvas);
}
