// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.util.ReactFindViewUtil;

public abstract class BaseViewManager<T extends View, C> extends ViewManager<T, C>
    implements BaseViewManagerInterface<T> {
  @Override
  @ReactProp(name = "backgroundColor")
  public void setBackgroundColor(T view, int backgroundColor) {
    view.setBackgroundColor(backgroundColor);
  }

  @Override
  @ReactProp(name = "nativeID")
  public void setNativeId(T view, @Nullable String nativeId) {
    ReactFindViewUtil.setNativeId(view, nativeId);
  }
}
