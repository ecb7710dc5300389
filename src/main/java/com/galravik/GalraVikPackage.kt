/*
 * Hands React Native one native module, a GalraVikModule built on the given React context, and an
 * empty list of view managers, so the package adds no native views.
 */
package com.galravik

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers the GalraVik module; no views.
 */
class GalraVikPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(GalraVikModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
