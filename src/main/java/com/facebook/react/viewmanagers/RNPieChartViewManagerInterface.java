/*
 * Setters a pie chart view manager must provide; each prop value arrives as a map that may be
 * null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

public interface RNPieChartViewManagerInterface<T extends View> {
  void setPlotOptions(T view, @Nullable ReadableMap value);
  void setSeriesData(T view, @Nullable ReadableMap value);
  void setSeriesJsonData(T view, @Nullable ReadableMap value);
}
