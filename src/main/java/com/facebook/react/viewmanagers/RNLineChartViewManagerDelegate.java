package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/**
 * The java side of the props we got from react native side.
 * It simply pulls props from Java and passes it on to ViewManager.
 */
public class RNLineChartViewManagerDelegate <T extends View, U extends BaseViewManagerInterface<T> & RNLineChartViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RNLineChartViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // Each map prop is passed through unchanged, including null when cleared. Names not listed
    // here go to the base delegate, which handles shared view props.
    switch (propName) {
      case "seriesData":
        mViewManager.setSeriesData(view, (ReadableMap) value);
        break;
      case "xAxis":
        mViewManager.setXAxis(view, (ReadableMap) value);
        break;
      case "yAxis":
        mViewManager.setYAxis(view, (ReadableMap) value);
        break;
      case "seriesJsonData":
        mViewManager.setSeriesJsonData(view, (ReadableMap) value);
        break;

    default:
      super.setProperty(view, propName, value);
    }
  }
}
