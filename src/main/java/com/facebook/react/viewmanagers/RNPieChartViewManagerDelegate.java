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
public class RNPieChartViewManagerDelegate <T extends View, U extends BaseViewManagerInterface<T> & RNPieChartViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RNPieChartViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // Each map prop, including plotOptions, is passed through unchanged, null included. Unlisted
    // names go to the base delegate for shared view props.
    switch (propName) {
      case "plotOptions":
        mViewManager.setPlotOptions(view, (ReadableMap) value);
        break;
      case "seriesData":
        mViewManager.setSeriesData(view, (ReadableMap) value);
        break;
      case "seriesJsonData":
        mViewManager.setSeriesJsonData(view, (ReadableMap) value);
        break;

    default:
      super.setProperty(view, propName, value);
    }
  }
}
