// Stand-in for React Native (com.facebook.react:react-android): its JS engine and host cannot run on the JVM.
package com.facebook.react;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A package whose modules are made by name, one for each module its provider lists. */
public abstract class TurboReactPackage implements ReactPackage {
  public abstract @Nullable NativeModule getModule(String name, ReactApplicationContext reactContext);

  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    for (String name : getReactModuleInfoProvider().getReactModuleInfos().keySet()) {
      NativeModule module = getModule(name, reactContext);
      if (module != null) modules.add(module);
    }
    return modules;
  }

  @Override
  public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
