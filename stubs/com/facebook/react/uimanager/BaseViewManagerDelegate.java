// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReadableArray;

/** Sets the props every view has; the generated delegates hand it the names they don't know. */
public abstract class BaseViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T>>
    implements ViewManagerDelegate<T> {
  protected final U mViewManager;

  public BaseViewManagerDelegate(U viewManager) {
    mViewManager = viewManager;
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "backgroundColor":
        mViewManager.setBackgroundColor(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "nativeID":
        mViewManager.setNativeId(view, (String) value);
        break;
      default:
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, @Nullable ReadableArray args) {}
}
