/*
 * Registers one view manager for React Native and no native modules, creating a new manager list
 * each time React asks for view managers.
 */
package com.bellavik

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class BellaVikViewPackage : ReactPackage {

  override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
    return mutableListOf(BellaVikViewManager())
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    // No native modules are exposed by this package.
    return emptyList()
  }
}
