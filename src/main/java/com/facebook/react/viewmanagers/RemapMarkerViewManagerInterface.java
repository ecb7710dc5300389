package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

/**
 * Setters a map marker view manager must provide; the marker delegate calls them by prop name, and
 * every one accepts null.
 */
public interface RemapMarkerViewManagerInterface<T extends View> {
  void setTitle(T view, @Nullable String value);
  void setDescription(T view, @Nullable String value);
  void setCoordinate(T view, @Nullable ReadableMap value);
  void setMarkerId(T view, @Nullable String value);
}
