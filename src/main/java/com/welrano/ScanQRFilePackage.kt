/*
 * Registers the scan module with React Native: the info provider advertises it under its name, and
 * getModule builds it when that name is requested.
 */
package com.welrano

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ScanQRFilePackage : TurboReactPackage() {
    /**
     * Any other name returns null, so this package supplies no module for it.
     */
    override fun getModule(name: String, context: ReactApplicationContext): NativeModule? {
        when(name) {
            ScanFromFileModule.NAME -> return ScanFromFileModule(context)
        }
        return null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            // The flags describe a TurboModule that has constants, is not a C++ module, is created
            // lazily and does not override an existing module.
            hashMapOf<String, ReactModuleInfo>(
                ScanFromFileModule.NAME to ReactModuleInfo(
                    ScanFromFileModule.NAME, ScanFromFileModule.NAME, false, false, true, false, true
                )
            )
        }
    }
}
