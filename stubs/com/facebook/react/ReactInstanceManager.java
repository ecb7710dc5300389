// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One React instance: the packages' native modules and view managers around a context, and the
 * host activity's lifecycle. No JS runs: the bundle is only checked to be there, and what JS would
 * do with back presses and activity results falls to the native side.
 */
public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private final String mJSBundleFile;
  private final Map<String, ViewManager<?, ?>> mViewManagers = new LinkedHashMap<>();
  private @Nullable ReactApplicationContext mCurrentReactContext;
  private @Nullable Activity mCurrentActivity;
  private @Nullable DefaultHardwareBackBtnHandler mDefaultBackButtonHandler;

  ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
    mApplication = application;
    mPackages = new ArrayList<>(packages);
    mJSBundleFile = jsBundleFile;
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>(mPackages);
  }

  /** Where the JS bundle is loaded from: a file path, or "assets://" and an asset name. */
  public String getJSBundleFile() {
    return mJSBundleFile;
  }

  /** Whether the bundle is there to be loaded. */
  public boolean isJSBundleReadable() {
    if (!mJSBundleFile.startsWith("assets://")) return new File(mJSBundleFile).canRead();
    try (InputStream ignored = mApplication.getAssets().open(mJSBundleFile.substring(9))) {
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  public boolean hasStartedCreatingInitialContext() {
    return mCurrentReactContext != null;
  }

  public @Nullable ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  /**
   * Makes the context at once (there is no JS thread to wait for): each package's native modules,
   * initialized, and its view managers.
   */
  public void createReactContextInBackground() {
    ReactApplicationContext context = new ReactApplicationContext(mApplication);
    for (ReactPackage reactPackage : mPackages) {
      for (NativeModule module : reactPackage.createNativeModules(context)) {
        context.addNativeModule(module);
        module.initialize();
      }
      for (ViewManager<?, ?> viewManager : reactPackage.createViewManagers(context)) {
        mViewManagers.put(viewManager.getName(), viewManager);
      }
    }
    if (mCurrentActivity != null) context.onHostResume(mCurrentActivity);
    mCurrentReactContext = context;
  }

  /** The view manager registered under that name, once the context exists. */
  public @Nullable ViewManager<?, ?> createViewManager(String viewManagerName) {
    return mViewManagers.get(viewManagerName);
  }

  public void onHostResume(@Nullable Activity activity, @Nullable DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
    mDefaultBackButtonHandler = defaultBackButtonImpl;
    mCurrentActivity = activity;
    if (mCurrentReactContext != null) mCurrentReactContext.onHostResume(activity);
  }

  public void onHostPause(@Nullable Activity activity) {}

  public void onHostDestroy(@Nullable Activity activity) {
    if (activity != mCurrentActivity) return;
    mCurrentActivity = null;
    mDefaultBackButtonHandler = null;
    if (mCurrentReactContext != null) mCurrentReactContext.onHostDestroy();
  }

  /** No module of this instance listens for activity results through the context. */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {}

  /** Without JS to handle it, back goes straight to the activity's default handling. */
  public void onBackPressed() {
    if (mDefaultBackButtonHandler != null) mDefaultBackButtonHandler.invokeDefaultOnBackPressed();
  }

  /** The developer menu talks to a development server; there is none here. */
  public void showDevOptionsDialog() {}
}
