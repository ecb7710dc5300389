// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/** A manager of views that hold the children JS gives them. */
public abstract class ViewGroupManager<T extends ViewGroup> extends BaseViewManager<T, Object> {
  public void addView(T parent, View child, int index) {
    parent.addView(child, index);
  }

  public void removeViewAt(T parent, int index) {
    parent.removeViewAt(index);
  }
}
