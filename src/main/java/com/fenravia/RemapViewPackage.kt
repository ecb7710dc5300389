/*
 * Registers this library with React Native. It supplies RemapViewManager and MarkerViewManager,
 * each built with the app's ReactApplicationContext, and declares no native modules.
 */
package com.fenravia

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RemapViewPackage : ReactPackage {
  override fun createViewManagers(
    reactContext: ReactApplicationContext
  ): MutableList<ViewManager<*, *>> = mutableListOf(
    RemapViewManager(reactContext),
    MarkerViewManager(reactContext)
  )

  override fun createNativeModules(
    reactContext: ReactApplicationContext
  ): MutableList<NativeModule> = mutableListOf()
}
