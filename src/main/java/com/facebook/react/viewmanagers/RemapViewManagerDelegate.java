package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/**
 * The java side of the props we got from react native side.
 * It simply pulls props from Java and passes it on to ViewManager.
 * The only command moves the map to the current user location.
 */
public class RemapViewManagerDelegate <T extends View, U extends BaseViewManagerInterface<T> & RemapViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RemapViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "showsUserLocation":
        // A cleared showsUserLocation is reset to false rather than passed as null.
        mViewManager.setShowsUserLocation(view, value == null ? false : (boolean) value);
        break;
      case "mapType":
        // mapType and focusRegion get no default and may arrive as null.
        mViewManager.setMapType(view, (String) value);
        break;
      case "focusRegion":
        mViewManager.setFocusRegion(view, (ReadableMap) value);
        break;

    default:
      super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {
    // Only moveToCurrentLocation is handled, and its args are never read.
    switch (commandName) {
      case "moveToCurrentLocation":
        mViewManager.moveToCurrentLocation(view);
        break;

    // Any other command name is silently ignored.
    default:
    }
  }
}
