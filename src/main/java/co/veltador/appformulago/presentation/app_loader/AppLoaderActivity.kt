/*
 * Hosts a React Native app that is fetched at run time, and shows the loading and error screens
 * before it appears. initView starts the view model's loader flow with the stored app and team
 * ids. onInitLiveData turns each AppLoaderState into visible layouts. On Ready it builds a launch
 * bundle and puts a CustomReactFragment into reactViewContainer. Back presses, activity results,
 * the menu key and permission results are passed to the application's React instance manager or to
 * the listener saved from the last permission request.
 */
package co.veltador.appformulago.presentation.app_loader

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.R
import co.veltador.appformulago.base.hide
import co.veltador.appformulago.base.show
import co.veltador.appformulago.base.showIf
import co.veltador.appformulago.databinding.AppLoaderActivityBinding
import co.veltador.appformulago.newarchitecture.MainApplicationReactNativeHost
import co.veltador.appformulago.presentation.APP_LOGO_RESOLUTION
import co.veltador.appformulago.presentation.appendImageResolution
import com.bumptech.glide.Glide
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.soloader.SoLoader
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.welmevik.LocalNotificationPackage
import dagger.hilt.android.AndroidEntryPoint

/**
 * Acts as both the back-button handler and the permission-aware activity the React runtime calls,
 * so React code can fall back to default back handling and request permissions through this
 * activity.
 */
@AndroidEntryPoint
class AppLoaderActivity: Hilt_AppLoaderActivity<AppLoaderActivityBinding>(),
    DefaultHardwareBackBtnHandler,
    PermissionAwareActivity {

    override val layoutResourceId: Int
        get() = R.layout.app_loader_activity

    /**
     * Holds only the listener from the most recent requestPermissions call; a later request
     * replaces it, and it is not cleared after a result arrives.
     */
    private var permissionListener: PermissionListener? = null

    private val viewModel by viewModels<AppLoaderViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null rather than the saved state, so fragments from a destroyed instance are not
        // restored; the React fragment is added again only when the flow reaches Ready.
        super.onCreate(null)
    }

    override fun initView() {
        super.initView()

        // The preview banner shows only when the launching intent's action extra is exactly
        // "preview"; a missing extra hides it.
        mBinding.tvPreviewModeEnabled.showIf(intent.getStringExtra(BUNDLE_ACTION) == "preview")

        // Loads native libraries before the React host is used by the fragment created later in
        // the Ready branch.
        SoLoader.init(this, false)

        mBinding.imvClose.setOnClickListener {
            finish()
        }

        mBinding.btnRetry.setOnClickListener {
            // Retry reruns the whole flow from the start with the same stored ids, and the state
            // observer then redraws the screens from the new states.
            viewModel.startAppLoaderFlow(this, viewModel.prefAppId, viewModel.prefTeamId)
        }

        initReactNativeHost()
    }

    private fun initReactNativeHost() {
        viewModel.startAppLoaderFlow(this, viewModel.prefAppId, viewModel.prefTeamId)
    }

    override fun onInitLiveData() {
        super.onInitLiveData()

        viewModel.logoURL.observe(this) {
            Glide
                .with(mBinding.imvIconApp)
                .load(it?.appendImageResolution(APP_LOGO_RESOLUTION, APP_LOGO_RESOLUTION))
                .placeholder(R.drawable.ic_place_holder_app)
                .into(mBinding.imvIconApp)
        }

        // Each state sets the visibility of the error, downloading and React layouts on its own,
        // so the screen depends only on the latest state and not on the order of earlier ones.
        viewModel.appLoaderState.observe(this) {
            when(it) {
                AppLoaderState.Initialized -> {
                    mBinding.layoutError.hide()
                }
                is AppLoaderState.Error -> {
                    // onError hides the other layouts first, then this branch fills in the title
                    // and message; the app name falls back to an empty string when the intent has
                    // none.
                    onError()
                    mBinding.tvTitleError.text = getString(R.string.unable_to_load)
                    mBinding.tvErrorMsg.text = getString(R.string.error_download_app_msg, intent.getStringExtra(BUNDLE_APP_NAME) ?: "")
                }
                is AppLoaderState.DownloadingBundle -> {
                    mBinding.layoutError.hide()
                    mBinding.layoutDownloading.show()
                    mBinding.tvDownloadProgress.show()
                    mBinding.downloadProgressbar.show()
                    // Progress is treated as a fraction; for example 0.257 becomes 25 on the bar
                    // after toInt truncates, while the text shows the product unrounded.
                    mBinding.tvDownloadProgress.text = "${it.progress * 100}%"
                    mBinding.downloadProgressbar.progress = (it.progress * 100).toInt()
                    mBinding.tvDownloadingMsg.text = getString(R.string.downloading_your_app)
                }
                AppLoaderState.FetchingDescriptor -> {
                    mBinding.layoutError.hide()
                    mBinding.layoutDownloading.show()
                    // Descriptor fetching has no measurable progress, so only the message shows,
                    // and the bar and percentage stay hidden.
                    mBinding.tvDownloadProgress.hide()
                    mBinding.downloadProgressbar.hide()
                    mBinding.tvDownloadingMsg.text = getString(R.string.downloading_your_app_descriptor)
                }
                // A failed descriptor fetch is shown as an unpublished app, unlike a bundle
                // failure, which names the app and reports that it could not download.
                AppLoaderState.FetchDescriptorError -> {
                    onError()
                    mBinding.tvTitleError.text = getString(R.string.app_not_published)
                    mBinding.tvErrorMsg.text = getString(R.string.app_not_published_msg)
                }
                AppLoaderState.BundleDownloadError -> {
                    onError()
                    mBinding.tvTitleError.text = getString(R.string.unable_to_load)
                    mBinding.tvErrorMsg.text = getString(R.string.error_download_app_msg, intent.getStringExtra(BUNDLE_APP_NAME) ?: "")
                }
                is AppLoaderState.Ready -> {
                    mBinding.layoutDownloading.hide()
                    // An earlier error hid the container; Retry reaching Ready shows it again.
                    mBinding.reactViewContainer.show()

                    // Passes the host app's Firebase settings so the React app can set up the same
                    // Firebase project.
                    val firebaseOptions = Firebase.app.options

                    val reactNativeHost = (application as MainApplication).reactNativeHost as MainApplicationReactNativeHost

                    // Fields that come from a null app or null team details go into the bundle as
                    // null values rather than being left out. The base URL is built from the
                    // domain prefix, so a null prefix becomes the text "null" in the host name.
                    val fragment = CustomReactFragment.newInstance(
                        "AppFormula",
                        bundleOf(
                            BUNDLE_TEAM_ID to viewModel.prefTeamId,
                            BUNDLE_APP_ID to viewModel.prefAppId,
                            "appType" to it.app?.appType,
                            BUNDLE_APP_LOGO_URL to it.app?.logoURL,
                            "teamLogoURL" to it.teamDetails?.logoURL,
                            "teamName" to it.teamDetails?.name,
                            "tenantId" to it.app?.tenantId,
                            BUNDLE_APP_BASE_URL to "https://${it.app?.appDomainPrefix}.apps.example",
                            "publicPostgrestBaseUrl" to "https://postgrest-api.example",
                            BUNDLE_APP_ACCENT_COLOR to it.app?.accentColor,
                            "description" to it.app?.description,
                            "lastUpdateAt" to it.app?.descriptorLastUpdatedAt,
                            BUNDLE_PREVIEW_MODE_ENABLED to (intent.getStringExtra(BUNDLE_ACTION) == "preview"),
                            "hostedEnvironment" to bundleOf(
                                "go" to bundleOf("descriptorJSONString" to it.descriptorContent)
                            ),
                            "firebaseOptions" to bundleOf(
                                "apiKey" to firebaseOptions.apiKey,
                                "projectId" to firebaseOptions.projectId,
                                "storageBucket" to firebaseOptions.storageBucket,
                                "databaseURL" to firebaseOptions.databaseUrl,
                                "appId" to firebaseOptions.applicationId,
                                "messagingSenderId" to firebaseOptions.gcmSenderId,
                            ),
                            "authProviderConfig" to convertConfigToBundle(it.app?.authProviderConfig ?: emptyMap()),
                        )
                    )

                    // replace drops any fragment from an earlier Ready, so a retry that succeeds
                    // leaves a single React fragment in the container.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.reactViewContainer, fragment)
                        .commit()

                    // Marks the flow as ready right after the transaction is scheduled; commit
                    // runs it later, not immediately.
                    viewModel.updateReadyState(true)
                }
            }
        }
        viewModel.currentDescriptorContent.observe(this) {
        }
    }

    // Maps each auth provider's settings into a nested bundle for the React app.
    private fun convertConfigToBundle(authProviderConfig: Map<String, Any>): Bundle {
        val emailConfig: Map<*, *> = authProviderConfig["email"] as? Map<*, *> ?: emptyMap<Any, Any>()
        val googleConfig: Map<*, *> = authProviderConfig["google"] as? Map<*, *> ?: emptyMap<Any, Any>()
        val appleConfig: Map<*, *> = authProviderConfig["apple"] as? Map<*, *> ?: emptyMap<Any, Any>()
        val anonymousConfig: Map<*, *> = authProviderConfig["anonymous"] as? Map<*, *> ?: emptyMap<Any, Any>()

        return bundleOf(
            "email" to bundleOf(
                "enabled" to emailConfig["enabled"],
                "requireVerification" to emailConfig["requireVerification"],
            ),
            "anonymous" to bundleOf(
                "enabled" to anonymousConfig["enabled"],
            ),
            "google" to bundleOf(
                "enabled" to googleConfig["enabled"],
                "androidClientID" to googleConfig["androidClientID"],
                "iosClientID" to googleConfig["iosClientID"],
                "iosURLScheme" to googleConfig["iosURLScheme"],
                "isClientSecretEncrypted" to googleConfig["isClientSecretEncrypted"],
                "webClientID" to googleConfig["webClientID"],
            ),
            "apple" to bundleOf(
                "enabled" to appleConfig["enabled"],
                "bundleID" to appleConfig["bundleID"],
                "keyID" to appleConfig["keyID"],
                "serviceID" to appleConfig["serviceID"],
                "teamID" to appleConfig["teamID"],
            ),
        )
    }

    /**
     * Shared by all three error states; it only switches the layouts and leaves the error texts to
     * each caller.
     */
    private fun onError() {
        mBinding.layoutDownloading.hide()
        mBinding.reactViewContainer.hide()
        mBinding.layoutError.show()
    }

    /**
     * Results are forwarded only when a React instance exists. LocalNotificationPackage instances
     * also get them, because that module starts the exact-alarm settings screen from this
     * activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentReactNativeHost = getCurrentReactNativeHost()
        if (currentReactNativeHost.hasInstance()) {
            currentReactNativeHost.reactInstanceManager
                .onActivityResult(this, requestCode, resultCode, data)
            // LocalNotificationModule starts the exact-alarm settings from this activity.
            currentReactNativeHost.reactInstanceManager.packages.filterIsInstance<LocalNotificationPackage>()
                .forEach { it.handleActivityResult(requestCode, resultCode, data) }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun getCurrentReactNativeHost(): MainApplicationReactNativeHost {
        val application = (application as MainApplication)
        return application.reactNativeHost as MainApplicationReactNativeHost
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called by React when the JS side does not handle a back press; it goes straight to the
     * platform behavior and avoids the override below, which would send the press back to React.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * With a running React instance, the press goes to React first, which can hand it back through
     * invokeDefaultOnBackPressed.
     */
    override fun onBackPressed() {
        if (getCurrentReactNativeHost().hasInstance()) {
            getCurrentReactNativeHost().reactInstanceManager.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The menu key opens the React developer options dialog and consumes the event; other keys
        // follow the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            getCurrentReactNativeHost().reactInstanceManager.showDevOptionsDialog()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed to the saved listener after the default handling; with no listener
        // saved, only the default runs.
        permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun requestPermissions(
            permissions: Array<String>,
            requestCode: Int,
            listener: PermissionListener?
    ) {
        permissionListener = listener
        // Saves the listener before requesting, so the result callback above can reach it.
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    /**
     * Keys shared by intent extras and the launch bundle given to the React app.
     */
    companion object {
        const val BUNDLE_TEAM_ID = "teamId"
        const val BUNDLE_APP_ID = "appId"
        const val BUNDLE_APP_NAME = "appName"
        const val BUNDLE_APP_LOGO_URL = "logoURL"
        const val BUNDLE_APP_BASE_URL = "appBaseURL"
        const val BUNDLE_APP_ACCENT_COLOR = "accentColor"
        const val BUNDLE_ACTION = "action"
        const val BUNDLE_PREVIEW_MODE_ENABLED = "previewModeEnabled"
    }
}
