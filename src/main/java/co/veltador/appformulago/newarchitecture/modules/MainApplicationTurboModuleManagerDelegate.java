/*
 * Supplies React Native's TurboModule manager with a delegate whose module lookup lives in native
 * code. The Builder creates the delegate. initHybrid and canCreateTurboModule are native, so they
 * need the "appformula_appmodules" library, which maybeLoadOtherSoLibraries loads.
 */
package co.veltador.appformulago.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Creates the TurboModules. The module lookup is done in native code, loaded from the
 * "appformula_appmodules" library.
 */
public class MainApplicationTurboModuleManagerDelegate extends ReactPackageTurboModuleManagerDelegate {

  /**
   * Static, so once one delegate has loaded the library, every later delegate in the process skips
   * the load.
   */
  private static volatile boolean sIsSoLibraryLoaded;

  protected MainApplicationTurboModuleManagerDelegate(
      ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
    super(reactApplicationContext, packages);
  }

  @Override
  protected native HybridData initHybrid();

  native boolean canCreateTurboModule(String moduleName);

  public static class Builder extends ReactPackageTurboModuleManagerDelegate.Builder {
    @Override
    protected MainApplicationTurboModuleManagerDelegate build(
        ReactApplicationContext context, List<ReactPackage> packages) {
      return new MainApplicationTurboModuleManagerDelegate(context, packages);
    }
  }

  @Override
  protected synchronized void maybeLoadOtherSoLibraries() {
    if (!sIsSoLibraryLoaded) {
      // If loadLibrary throws, the flag stays false and the next call tries again.
      SoLoader.loadLibrary("appformula_appmodules");
      sIsSoLibraryLoaded = true;
    }
  }
}
