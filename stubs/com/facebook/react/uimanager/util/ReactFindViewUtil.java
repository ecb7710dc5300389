// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react.uimanager.util;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import java.util.Map;
import java.util.WeakHashMap;

/** Finds views by their nativeID prop, which the view managers record here. */
public class ReactFindViewUtil {
  private static final Map<View, String> sNativeIds = new WeakHashMap<>();

  public static void setNativeId(View view, @Nullable String nativeId) {
    if (nativeId == null) sNativeIds.remove(view);
    else sNativeIds.put(view, nativeId);
  }

  public static @Nullable String getNativeId(View view) {
    return sNativeIds.get(view);
  }

  public static @Nullable View findView(View root, String nativeId) {
    if (nativeId.equals(getNativeId(root))) return root;
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findView(group.getChildAt(i), nativeId);
        if (found != null) return found;
      }
    }
    return null;
  }
}
