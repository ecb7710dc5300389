/*
 * Abstract base for a native module that exposes scan to JavaScript; a subclass implements scan,
 * which receives a path and reports its outcome through the Promise.
 */
package com.welrano;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeScanQRFileSpec extends ReactContextBaseJavaModule implements ReactModuleWithSpec, TurboModule {
  public NativeScanQRFileSpec(ReactApplicationContext context) {
    super(context);
  }

  @ReactMethod
  public abstract void scan(String path,Promise promise);
}
