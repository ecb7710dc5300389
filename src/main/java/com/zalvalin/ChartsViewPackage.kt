/*
 * Registers the bar, line and pie chart view managers with React Native and adds no native
 * modules.
 */
package com.zalvalin

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ChartsViewPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // A new instance of each manager is created every time React asks this package for its
        // managers.
        return mutableListOf<ViewManager<*, *>>(
                BarChartManager(),
                LineChartManager(),
                PieChartManager()
        )
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }
}
