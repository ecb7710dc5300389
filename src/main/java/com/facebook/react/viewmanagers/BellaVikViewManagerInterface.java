/*
 * Contract for the BellaVik view manager: save and reset are commands, and the setters receive
 * prop values; the font size arrives as NaN when its prop is null.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

public interface BellaVikViewManagerInterface<T extends View> {
  void save(T view);
  void reset(T view);
  void setSignatureFontSize(T view, float value);
  void setBackgroundColor(T view, @Nullable String value);
  void setStrokeColor(T view, @Nullable String value);
  void setShowTitleLabel(T view, boolean value);
  void setShowBorder(T view, boolean value);
}
