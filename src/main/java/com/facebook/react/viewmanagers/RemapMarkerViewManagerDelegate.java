/*
 * Forwards prop updates for a map marker view to the view manager by name. It casts the strings
 * and the coordinate map and passes null through unchanged; unknown names go to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/**
 * Marker delegate.
 */
public class RemapMarkerViewManagerDelegate <T extends View, U extends BaseViewManagerInterface<T> & RemapMarkerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RemapMarkerViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "title":
        // A null value reaches the setter as null, while a value of another type throws
        // ClassCastException here.
        mViewManager.setTitle(view, value == null ? null : (String) value);
        break;
      case "description":
        mViewManager.setDescription(view, value == null ? null : (String) value);
        break;
      case "coordinate":
        // The coordinate map is passed on without checking its keys.
        mViewManager.setCoordinate(view, (ReadableMap) value);
        break;
      case "markerId":
        mViewManager.setMarkerId(view, value == null ? null : (String) value);
        break;

    default:
      super.setProperty(view, propName, value);
    }
  }
}
