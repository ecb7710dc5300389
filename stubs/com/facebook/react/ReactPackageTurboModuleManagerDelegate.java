// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

/** The base of a native TurboModule lookup; nothing builds one here. */
public abstract class ReactPackageTurboModuleManagerDelegate {
  protected ReactPackageTurboModuleManagerDelegate(
      ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {}

  protected abstract HybridData initHybrid();

  protected synchronized void maybeLoadOtherSoLibraries() {}

  public abstract static class Builder {
    protected abstract ReactPackageTurboModuleManagerDelegate build(
        ReactApplicationContext context, List<ReactPackage> packages);
  }
}
