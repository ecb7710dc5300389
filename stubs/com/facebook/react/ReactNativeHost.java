// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react;

import android.app.Application;
import androidx.annotation.Nullable;
import java.util.List;

/** Holds the app's one ReactInstanceManager, made on first use from what the subclass gives. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private @Nullable ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) mReactInstanceManager = createReactInstanceManager();
    return mReactInstanceManager;
  }

  public boolean hasInstance() {
    return mReactInstanceManager != null;
  }

  protected ReactInstanceManager createReactInstanceManager() {
    String bundleFile = getJSBundleFile();
    return new ReactInstanceManager(
        mApplication, getPackages(), bundleFile != null ? bundleFile : "assets://" + getBundleAssetName());
  }

  protected final Application getApplication() {
    return mApplication;
  }

  /** A file to load the JS bundle from; null loads the asset getBundleAssetName(). */
  protected @Nullable String getJSBundleFile() {
    return null;
  }

  protected @Nullable String getBundleAssetName() {
    return "index.android.bundle";
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();
}
