/*
 * Setters a barcode scanner view manager must provide; the delegate calls them by prop name, and
 * the nullable ones may receive null when a prop is cleared.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableMap;

public interface BarcodeScannerViewManagerInterface<T extends View> {
  void setAcceptFormats(T view, @Nullable ReadableMap value);
  void setAutoFocusEnabled(T view, boolean value);
  void setFlashModeEnabled(T view, boolean value);
  void setFrameBorderColor(T view, @Nullable String value);
  void setFrameHeight(T view, int value);
  void setFrameWidth(T view, int value);
}
