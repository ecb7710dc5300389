/*
 * Setters a line chart view manager must provide; the delegate passes each prop value as a map,
 * which may be null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

public interface RNLineChartViewManagerInterface<T extends View> {
  void setSeriesData(T view, @Nullable ReadableMap value);
  void setXAxis(T view, @Nullable ReadableMap value);
  void setYAxis(T view, @Nullable ReadableMap value);
  void setSeriesJsonData(T view, @Nullable ReadableMap value);
}
