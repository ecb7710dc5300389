// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.Nullable;

/** The props every view has (those this app's views use). */
public interface BaseViewManagerInterface<T extends View> {
  void setBackgroundColor(T view, int backgroundColor);

  void setNativeId(T view, @Nullable String nativeId);
}
