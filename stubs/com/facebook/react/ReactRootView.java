// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import androidx.annotation.Nullable;

/**
 * The view a React application renders into. With no JS to render, it shows a plain text naming
 * the component and the bundle file, or the error when the bundle can't be loaded.
 */
public class ReactRootView extends android.widget.FrameLayout {
  private @Nullable Bundle mAppProperties;
  private boolean mIsFabric;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
      @Nullable Bundle initialProperties) {
    mAppProperties = initialProperties;
    if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
      reactInstanceManager.createReactContextInBackground();
    }
    String bundle = reactInstanceManager.getJSBundleFile();
    TextView text = new TextView(getContext());
    text.setText(reactInstanceManager.isJSBundleReadable()
        ? moduleName + "\n" + bundle
        : "Unable to load script from " + bundle);
    removeAllViews();
    addView(text);
  }

  public void unmountReactApplication() {
    removeAllViews();
  }

  public @Nullable Bundle getAppProperties() {
    return mAppProperties;
  }

  public void setIsFabric(boolean isFabric) {
    mIsFabric = isFabric;
  }

  public boolean isFabric() {
    return mIsFabric;
  }
}
