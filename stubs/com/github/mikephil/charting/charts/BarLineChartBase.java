// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): holds chart data and draws plain bars, lines and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

/**
 * A chart on x and y axes. It draws the x range from the x axis's minimum, at most the visible
 * x range wide, and the left axis's y range; grid lines and labels go with their axes.
 */
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
    extends Chart<T> {
  private final YAxis mAxisLeft = new YAxis();
  private final YAxis mAxisRight = new YAxis();
  private boolean mDrawBorders;
  private boolean mDoubleTapToZoomEnabled = true;
  private boolean mDrawGridBackground;
  private boolean mHighlightPerDragEnabled = true;
  private int mGridBackgroundColor = android.graphics.Color.rgb(240, 240, 240);
  private float mVisibleXRangeMinimum;
  private float mVisibleXRangeMaximum = Float.MAX_VALUE;
  protected final RectF mContent = new RectF();
  private float mXFrom;
  private float mXTo;
  private float mYFrom;
  private float mYTo;

  public BarLineChartBase(Context context) {
    super(context);
  }

  /** How far the data reaches beyond its entries' x values on each side. */
  protected float getXPadding() {
    return 0f;
  }

  @Override
  public void notifyDataSetChanged() {
    if (mData == null) return;
    mXAxis.calculate(mData.getXMin() - getXPadding(), mData.getXMax() + getXPadding());
    // Unlike MPAndroidChart, no top or bottom space percentage is added to either y axis here, and
    // the lower end is pulled down to at least zero; both axes also take the range of all the data
    // rather than only the sets bound to that side.
    mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
    mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
  }

  public YAxis getAxisLeft() {
    return mAxisLeft;
  }

  public YAxis getAxisRight() {
    return mAxisRight;
  }

  /**
   * The flag is ignored in this stub, unlike MPAndroidChart, where it makes a pinch scale both
   * axes together.
   */
  public void setPinchZoom(boolean enabled) {}

  public void setDrawBorders(boolean enabled) {
    mDrawBorders = enabled;
  }

  public boolean isDoubleTapToZoomEnabled() {
    return mDoubleTapToZoomEnabled;
  }

  public void setDoubleTapToZoomEnabled(boolean enabled) {
    mDoubleTapToZoomEnabled = enabled;
  }

  public void setDrawGridBackground(boolean enabled) {
    mDrawGridBackground = enabled;
  }

  public boolean isHighlightPerDragEnabled() {
    return mHighlightPerDragEnabled;
  }

  public void setHighlightPerDragEnabled(boolean enabled) {
    mHighlightPerDragEnabled = enabled;
  }

  public void setGridBackgroundColor(int color) {
    mGridBackgroundColor = color;
  }

  public void setVisibleXRangeMinimum(float minXRange) {
    mVisibleXRangeMinimum = minXRange;
  }

  public void setVisibleXRangeMaximum(float maxXRange) {
    mVisibleXRangeMaximum = maxXRange;
  }

  /** The x range drawn: from the axis minimum, as wide as the visible limits allow. */
  public float getVisibleXRange() {
    float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    return Math.max(mVisibleXRangeMinimum, Math.min(range, mVisibleXRangeMaximum));
  }

  protected float toPixelX(float x) {
    return mContent.left + (x - mXFrom) / (mXTo - mXFrom) * mContent.width();
  }

  protected float toPixelY(float y) {
    return mContent.bottom - (y - mYFrom) / (mYTo - mYFrom) * mContent.height();
  }

  @Override
  protected void drawChart(Canvas canvas) {
    boolean labelsLeft = mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    boolean labelsTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
    float xLabelSpace = mXAxis.isEnabled() ? dp(mXAxis.getTextSize() + mXAxis.getYOffset()) : 0f;
    mContent.set(labelsLeft ? dp(40f) : dp(8f), dp(8f) + (labelsTop ? xLabelSpace : 0f),
        getWidth() - dp(8f), getHeight() - dp(8f) - (labelsTop ? 0f : xLabelSpace));
    mXFrom = mXAxis.getAxisMinimum();
    // Unlike MPAndroidChart, this view cannot be dragged or zoomed: the drawn window always starts
    // at the x axis minimum.
    mXTo = mXFrom + Math.max(getVisibleXRange(), 1e-3f);
    mYFrom = mAxisLeft.getAxisMinimum();
    mYTo = Math.max(mAxisLeft.getAxisMaximum(), mYFrom + 1e-3f);
    if (mDrawGridBackground) {
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setColor(mGridBackgroundColor);
      canvas.drawRect(mContent, mPaint);
    }
    mPaint.setTextAlign(Paint.Align.RIGHT);
    if (mAxisLeft.isEnabled()) {
      int count = mAxisLeft.getLabelCount();
      for (int i = 0; i < count; i++) {
        float value = mYFrom + i * (mYTo - mYFrom) / (count - 1);
        float y = toPixelY(value);
        if (mAxisLeft.isDrawGridLinesEnabled()) drawLine(canvas, mContent.left, y, mContent.right, y, mAxisLeft.getGridColor(), mAxisLeft.getGridLineWidth());
        drawLabel(canvas, mAxisLeft.getValueFormatter().getFormattedValue(value), mContent.left - dp(4f), y, mAxisLeft.getTextColor(), mAxisLeft.getTextSize());
      }
    }
    mPaint.setTextAlign(Paint.Align.CENTER);
    if (mXAxis.isEnabled()) {
      // Labels fall every granularity unit (or every 1), with the step doubled until at most 50
      // fit; MPAndroidChart derives the x spacing from the axis label count instead.
      float step = mXAxis.isGranularityEnabled() && mXAxis.getGranularity() > 0f ? mXAxis.getGranularity() : 1f;
      while ((mXTo - mXFrom) / step > 50f) step *= 2f;
      float offset = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
      float labelY = labelsTop ? mContent.top - dp(mXAxis.getYOffset()) : mContent.bottom + dp(mXAxis.getTextSize() + mXAxis.getYOffset());
      for (float x = (float) Math.ceil(mXFrom / step) * step; x <= mXTo; x += step) {
        float px = toPixelX(x);
        if (mXAxis.isDrawGridLinesEnabled()) drawLine(canvas, px, mContent.top, px, mContent.bottom, mXAxis.getGridColor(), mXAxis.getGridLineWidth());
        if (x + offset <= mXTo) {
          drawLabel(canvas, mXAxis.getValueFormatter().getFormattedValue(x), toPixelX(x + offset), labelY, mXAxis.getTextColor(), mXAxis.getTextSize());
        }
      }
    }
    canvas.save();
    canvas.clipRect(mContent);
    drawData(canvas);
    canvas.restore();
    if (mDrawBorders) {
      mPaint.setStyle(Paint.Style.STROKE);
      mPaint.setColor(android.graphics.Color.BLACK);
      canvas.drawRect(mContent, mPaint);
    }
  }

  private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width) {
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setColor(color);
    mPaint.setStrokeWidth(dp(width));
    canvas.drawLine(x1, y1, x2, y2, mPaint);
  }

  private void drawLabel(Canvas canvas, String text, float x, float y, int color, float size) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(color);
    mPaint.setTextSize(dp(size));
    canvas.drawText(text, x, y, mPaint);
  }

  /** Draws the entries, clipped to the content area. */
  protected abstract void drawData(Canvas canvas);
}
