package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

/**
 * Prop setters and one command that a map view manager must provide; moveToCurrentLocation takes
 * no arguments because the delegate passes none.
 */
public interface RemapViewManagerInterface<T extends View> {
  void setShowsUserLocation(T view, boolean value);
  void setMapType(T view, @Nullable String value);
  void setFocusRegion(T view, @Nullable ReadableMap value);
  void moveToCurrentLocation(T view);

}
