/*
 * Gives React Native the app's native view and module packages, and a JS bundle path under
 * filesDir, so the script runs from the downloaded copy instead of the app's assets.
 */
package co.veltador.appformulago.newarchitecture

import android.app.Application
import co.veltador.appformulago.BuildConfig
import co.veltador.appformulago.presentation.PREFIX_BUNDLE_FOLDER_SAVE
import com.bellavik.BellaVikViewPackage
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.fenravia.RemapViewPackage
import com.galravik.GalraVikPackage
import com.welmevik.LocalNotificationPackage
import com.welrano.BarcodeScannerViewPackage
import com.welrano.ScanQRFilePackage
import com.zalvalin.ChartsViewPackage
import java.io.File

/**
 * The app's React Native host: the app's own packages, and the bundle that the app loader
 * downloads and unzips into filesDir.
 */
class MainApplicationReactNativeHost(application: Application) : ReactNativeHost(application) {
    /**
     * Developer support, such as the dev menu and loading from the packager, is on only in debug
     * builds.
     */
    override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG

    override fun getPackages(): List<ReactPackage> = listOf(
        ChartsViewPackage(),
        BellaVikViewPackage(),
        BarcodeScannerViewPackage(),
        ScanQRFilePackage(),
        RemapViewPackage(),
        LocalNotificationPackage(),
        GalraVikPackage()
    )

    /**
     * Resolves to filesDir/PREFIX_BUNDLE_FOLDER_SAVE/android/index.android.bundle each time it is
     * asked.
     */
    override fun getJSBundleFile(): String =
        File(application.filesDir, "$PREFIX_BUNDLE_FOLDER_SAVE/android/index.android.bundle").absolutePath
}
