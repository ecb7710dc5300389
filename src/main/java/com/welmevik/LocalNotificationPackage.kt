/*
 * Exposes a notification native module to React Native and keeps the configuration pushed into it.
 * A config passed to initConfig before the module exists is stored and applied when the module is
 * built.
 */
package com.welmevik

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class LocalNotificationPackage : ReactPackage {

    private var localNotificationModule: LocalNotificationModule? = null

    private var notificationConfig = NotificationConfig()

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        localNotificationModule = LocalNotificationModule(reactContext)
        // Pushes the stored config, whether default or set earlier, into the newly built module.
        initConfig(notificationConfig)
        return listOf(localNotificationModule as NativeModule)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext):List<ViewManager<*, *>> = emptyList()


    // Call this method from your Activity's onActivityResult
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Any?) {
        // Does nothing until createNativeModules has built the module.
        localNotificationModule?.handleActivityResult(requestCode, resultCode, data)
    }

    fun initConfig(notificationConfig: NotificationConfig) {
        this.notificationConfig = notificationConfig
        localNotificationModule?.applyConfig(notificationConfig)
    }
}
