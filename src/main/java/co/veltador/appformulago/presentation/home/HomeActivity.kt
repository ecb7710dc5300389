/*
 * Shows the home screen. Compose draws the app list in either a phone layout or a tablet layout,
 * and the tablet layout can run the selected app inline in a React Native fragment. Deep links are
 * routed to login, to inline loading or to AppLoaderActivity. onCreate handles the launch intent,
 * sets the layout and registers the pin-shortcut receiver. It then settles the notification
 * permission question before calling the geofencing manager, runs the sync services and push-token
 * sending, and starts observing the app loader state. When that state becomes Ready with a
 * selected app and team, onAppLoaderReady puts in a React fragment; lifecycle, back, key, result
 * and permission callbacks reach the React instance manager when one exists, and onDestroy undoes
 * what onCreate set up.
 */
package co.veltador.appformulago.presentation.home

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import co.veltador.appformulago.BuildConfig
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.R
import co.veltador.appformulago.base.isPermissionAlreadyPermit
import co.veltador.appformulago.base.theme.AndroidAppTheme
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.base.theme.DSAppTheme
import co.veltador.appformulago.data.di.FirebaseDescriptorSyncService
import co.veltador.appformulago.data.di.FirebaseEmailSyncService
import co.veltador.appformulago.data.toJson
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.SyncService
import co.veltador.appformulago.domain.usecase.SendPushToken
import co.veltador.appformulago.newarchitecture.MainApplicationReactNativeHost
import co.veltador.appformulago.presentation.app_loader.AppLoaderActivity
import co.veltador.appformulago.presentation.app_loader.AppLoaderState
import co.veltador.appformulago.presentation.app_loader.AppLoaderViewModel
import co.veltador.appformulago.presentation.app_loader.CustomReactFragment
import co.veltador.appformulago.presentation.auth.LoginActivity
import co.veltador.appformulago.presentation.home.team_selection.TabletTeamSelectionDialog
import co.veltador.appformulago.presentation.home.team_selection.TeamSelectionDialog
import co.veltador.appformulago.presentation.profile.ProfileActivity
import co.veltador.appformulago.presentation.LAST_TIME_REQUEST_NOTIFICATION_PERMISSION
import co.veltador.appformulago.presentation.home.pinAppShortcut as requestPinAppShortcut
import co.veltador.geofencing.AppConfig
import co.veltador.geofencing.GeofencingServiceManager
import co.veltador.geofencing.service.WebhookServiceAPI
import co.veltador.geofencing.ui.NotificationRequestDialog
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.gson.GsonBuilder
import com.welmevik.LocalNotificationPackage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@AndroidEntryPoint
class HomeActivity :
    Hilt_HomeActivity(), DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    companion object {
        /**
         * The same action string filters the receiver's registration and is checked again in
         * onReceive.
         */
        const val ACTION_PIN_SHORTCUT = "action_pin_shortcut"
        /**
         * Extra key carrying the id of the shortcut the broadcast asks to record as pinned.
         */
        const val BUNDLE_SHORTCUT_ID = "shortcut_id"
    }

    /**
     * Both view models are scoped to this activity, so the Compose content, the deep-link handler
     * and the loader-state observer share one selected team, app and loader state.
     */
    private val viewModel: HomeViewModel by viewModels()
    private val appLoaderViewModel: AppLoaderViewModel by viewModels()

    /**
     * Built during field initialization around a Retrofit client for the webhook base URL, with
     * lenient Gson parsing and 60-second read and connect timeouts. Its onActivityCreated is
     * called only once the notification permission question has been settled, and
     * onActivityDestroy is called in onDestroy.
     */
    internal val geofencingServiceManager = GeofencingServiceManager(
        this@HomeActivity,
        AppConfig(R.string.branch_label, "", ""),
        Retrofit.Builder()
            .baseUrl(BuildConfig.WEB_HOOK_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // Only debug builds log the requests: BODY writes whole bodies and headers,
                        // the user's ID token among them.
                        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    })
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(WebhookServiceAPI::class.java)
    )

    /**
     * Registered as a field so that registration happens before the activity starts, which the
     * Activity Result API requires.
     */
    internal val notificationLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The callback ignores whether the permission was granted: in both cases it records
            // the request time, which holds off the next prompt for 24 hours, and notifies the
            // geofencing manager.
            updateLastRequestNotificationPermission()
            geofencingServiceManager.onActivityCreated()
        }

    /**
     * Assumes the application is MainApplication and its host is MainApplicationReactNativeHost;
     * otherwise the casts throw on first use.
     */
    private val currentReactNativeHost
        get() = (this.application as MainApplication)
            .reactNativeHost as MainApplicationReactNativeHost

    /**
     * Set only when the receiver is actually registered, which happens on API 26 and above, so
     * onDestroy unregisters only what was registered.
     */
    private var isPinShortcutReceiverRegistered = false

    /**
     * A broadcast with the pin action but no shortcut id is dropped; otherwise the id goes to the
     * view model to be saved as pinned.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == ACTION_PIN_SHORTCUT) {
                val shortcutId = intent.getStringExtra(BUNDLE_SHORTCUT_ID)
                    ?: return
                Log.e("called", shortcutId)

                val extras = intent.extras
                Log.e("extra", extras?.keySet().toString())
                viewModel.savePinAppShortcut(shortcutId)
            }
        }
    }

    /**
     * Each sync service is run with execute in onCreate and released with destroy in onDestroy.
     */
    @Inject
    @FirebaseEmailSyncService
    lateinit var firebaseEmailSyncService: SyncService

    @Inject
    @FirebaseDescriptorSyncService
    lateinit var firebaseDescriptorSyncService: SyncService

    @Inject
    lateinit var sendPushToken: SendPushToken

    /**
     * Created on first access and passed to the tablet screen as its rootView; it carries the same
     * view id as the React host container in the layout.
     */
    private val reactNativeRootView: FrameLayout by lazy {
        FrameLayout(this).apply {
            this.id = R.id.appHostView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Passing null instead of savedInstanceState means no saved fragment or view state is
        // restored on recreation, so a React fragment appears only when onAppLoaderReady adds it
        // again.
        super.onCreate(null)

        // Runs before the layout is set; for a signed-out user it starts login and finishes this
        // activity.
        handleDeeplinkIntent()

        val isTablet = resources.getBoolean(R.bool.isTablet)

        setContentView(R.layout.home_activity)

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver, and
        // the flag prevents a second registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isPinShortcutReceiverRegistered) {
                isPinShortcutReceiverRegistered = true
                ContextCompat.registerReceiver(
                    this,
                    receiver,
                    IntentFilter(ACTION_PIN_SHORTCUT),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
        }

        if (isTablet) {

            val composeView = findViewById<ComposeView>(R.id.appCompose)
            composeView.setContent {
                AndroidAppTheme {
                    Content(
                        colors = DSAppTheme.colors,
                        typography = DSAppTheme.typography
                    )
                }
            }

            // On tablets the React host container starts hidden, and the loader-state observer
            // reveals it once an app is ready.
            findViewById<View>(R.id.appHostView).visibility = View.GONE

        } else {
            val composeView = findViewById<ComposeView>(R.id.appCompose)
            composeView.setContent {
                AndroidAppTheme {
                    Content(
                        colors = DSAppTheme.colors,
                        typography = DSAppTheme.typography
                    )
                }
            }
        }

        // This either shows the notification permission dialog or calls the geofencing manager's
        // onActivityCreated right away.
        launchPermissionRequest()

        firebaseDescriptorSyncService.execute()
        firebaseEmailSyncService.execute()

        sendPushToken.execute()

        // react native host initialization
        initReactNativeHost()
    }

    /**
     * When a new intent reaches the running activity, its deep link is handled the same way as at
     * launch.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeeplinkIntent(intent)
    }

    /**
     * A deep link needs appId, teamId and action, each taken from the URI query first and from an
     * intent extra when the query lacks it. For example, a URI with appId and teamId plus an extra
     * action=open gives all three; if any value is null or empty, nothing happens.
     */
    private fun handleDeeplinkIntent(intent: Intent = getIntent()) {
        val appId = intent.data?.getQueryParameter("appId")
            ?: intent.getStringExtra("appId")
        val teamId = intent.data?.getQueryParameter("teamId")
            ?: intent.getStringExtra("teamId")
        val action = intent.data?.getQueryParameter("action")
            ?: intent.getStringExtra("action")

        if (appId.isNullOrEmpty() || teamId.isNullOrEmpty() || action.isNullOrEmpty()) return

        // With no signed-in user, the three values go to LoginActivity in a new task that clears
        // this one, and this activity finishes.
        if (Firebase.auth.currentUser?.uid == null) {
            Intent(this, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("appId", appId)
                putExtra("teamId", teamId)
                putExtra("action", action)
            }.also {
                startActivity(it)
                finish()
            }
        } else if (resources.getBoolean(R.bool.isTablet)
            && action != "preview"
        ) {
            // Tablets load the app inline unless the action is preview. The selection is stored
            // first so the Ready observer finds both a selected app and a team, and then the
            // loader flow starts.
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                viewModel.updateSelectedTeamAndApp(
                    context = this@HomeActivity,
                    teamId = teamId,
                    appId = appId
                )

                appLoaderViewModel.startAppLoaderFlow(
                    appId = appId,
                    teamId = teamId,
                    context = this@HomeActivity
                )
            }
        } else {
            // Phones, and previews on tablets, open the app in AppLoaderActivity, with the action
            // passed along.
            Intent(this, AppLoaderActivity::class.java).apply {
                putExtra(AppLoaderActivity.BUNDLE_APP_ID, appId)
                putExtra(AppLoaderActivity.BUNDLE_TEAM_ID, teamId)
                putExtra(AppLoaderActivity.BUNDLE_ACTION, action)
            }.also {
                startActivity(it)
            }
        }
    }

    private fun launchPermissionRequest() {
        // The dialog appears only on API 33 and above, when POST_NOTIFICATIONS is not granted and
        // no prompt was recorded in the last 24 hours. In every other case the geofencing manager
        // is notified at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !isPermissionAlreadyPermit(this@HomeActivity, Manifest.permission.POST_NOTIFICATIONS)
            && shouldShowRequestNotificationPermission()
        ) {
            // The tag check stops a second dialog while one is attached; in that case this call
            // neither shows a dialog nor notifies the geofencing manager.
            if (supportFragmentManager.findFragmentByTag(NotificationRequestDialog::class.simpleName) == null) {
                NotificationRequestDialog
                    .newInstance(getString(R.string.branch_label))
                    .apply {
                        // The dialog can only be left through its buttons. Close records the time
                        // and notifies the geofencing manager, while the positive button hands off
                        // to the system prompt, whose callback does the same.
                        isCancelable = false
                        onCloseClicked = {
                            dismiss()
                            updateLastRequestNotificationPermission()
                            geofencingServiceManager.onActivityCreated()
                        }
                        onPositiveClicked = {
                            dismiss()
                            notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }.show(supportFragmentManager, NotificationRequestDialog::class.simpleName)
            }
        } else {
            geofencingServiceManager.onActivityCreated()
        }
    }

    private fun shouldShowRequestNotificationPermission(): Boolean {
        val lastTimePermissionRequest = SharePreferenceUtils.getLong(
            this,
            LAST_TIME_REQUEST_NOTIFICATION_PERMISSION,
            0L
        )
        // Zero is the default for a missing key and means no request was ever recorded, so the
        // prompt is allowed.
        if (lastTimePermissionRequest == 0L) return true
        val currentTime = System.currentTimeMillis()
        // The prompt stays blocked for a full 86,400,000 ms after the last recorded request. For
        // example, a request recorded at 1,000 with the clock now at 86,400,999 leaves a gap of
        // 86,399,999, giving false; at 86,401,000 the gap equals the limit and the result is true.
        return if (currentTime - lastTimePermissionRequest < TimeUnit.HOURS.toMillis(24)) {
            false
        } else {
            true
        }
    }

    /**
     * Stores the current wall-clock time, which shouldShowRequestNotificationPermission compares
     * against.
     */
    fun updateLastRequestNotificationPermission() {
        SharePreferenceUtils.putLong(
            context = this,
            key = LAST_TIME_REQUEST_NOTIFICATION_PERMISSION,
            data = System.currentTimeMillis()
        )

    }

    private fun initReactNativeHost() {
        val liveData = appLoaderViewModel.appLoaderState

        // Observing with this activity as owner delivers the latest loader state at once and on
        // each change. Ready with both a selected app and a team id puts in and shows the React
        // fragment; any other state, or Ready without a selection, hides the container.
        liveData.observe(this) {

            if (it is AppLoaderState.Ready) {
                val currentApp = viewModel.getCurrentSelectedAppValue()
                val teamId = viewModel.getCurrentSelectedTeamValue()?.id

                if (currentApp != null && teamId != null) {
                    // The container's existing child views are removed before the new fragment is
                    // added.
                    findViewById<FrameLayout>(R.id.appHostView).removeAllViews()
                    onAppLoaderReady(
                        state = it,
                        teamId = teamId,
                        app = currentApp
                    )
                    findViewById<View>(R.id.appHostView).visibility = View.VISIBLE
                } else {
                    // hide the react-native view
                    findViewById<View>(R.id.appHostView).visibility = View.GONE
                }
            } else {
                // hide the react-native view
                findViewById<View>(R.id.appHostView).visibility = View.GONE
            }
        }
    }

    @Composable
    fun Content(colors: AppColors, typography: AppTypography) {
        val currentSelectedTeam = viewModel.getCurrentSelectedTeam().collectAsState(null)
        val userAvatarUrl = viewModel.userAvatarUrl.collectAsState(initial = null).value
        val unpinApps = viewModel.unpinApps.collectAsState(initial = null).value
        val pinApps = viewModel.pinApps.collectAsState(initial = emptyList()).value
        val pinAppIds = viewModel.pinAppIds.collectAsState(initial = setOf()).value
        val pinAppShortcutIds = viewModel.pinAppOnShortcutIds.collectAsState(initial = setOf()).value
        val isTablet = resources.getBoolean(R.bool.isTablet)
        val selectedApp = viewModel.getCurrentSelectedApp().collectAsState(initial = null).value

        val appLoaderState = appLoaderViewModel.appLoaderState
            .observeAsState(initial = AppLoaderState.Initialized).value
        val reactViewAttachedState =
            appLoaderViewModel.onReactViewAttached.collectAsState(initial = false).value

        Log.e("team", "${currentSelectedTeam.value?.brandUrl}")

        if (isTablet) {
            // Kept only across recompositions, not configuration changes; the expand and collapse
            // buttons both flip this same flag.
            var isDeskModeEnable by remember { mutableStateOf(false) }
            HomeScreenWithAppLoader(
                team = currentSelectedTeam.value,
                apps = unpinApps,
                pinApps = pinApps,
                isReactRootViewReadyToShow = reactViewAttachedState,
                pinAppIds = pinAppIds,
                pinAppOnShortcutIds = pinAppShortcutIds,
                userAvatarUrl = userAvatarUrl,
                typography = typography,
                colors = colors,
                onUserAvatarClicked = {
                    val intent = Intent(this@HomeActivity, ProfileActivity::class.java)
                    startActivity(intent)
                },
                onTeamClicked = {
                    if (supportFragmentManager.findFragmentByTag(TabletTeamSelectionDialog::class.simpleName) == null) {
                        // The tag check keeps repeated taps from stacking several team dialogs.
                        TabletTeamSelectionDialog().show(
                            supportFragmentManager,
                            TabletTeamSelectionDialog::class.simpleName
                        )
                    }
                },
                onAppClicked = {
                    Log.e("click app", "id: ${it.id}")
                    currentSelectedTeam.value?.id?.let { teamId ->
                        viewModel.updateSelectedApp(it)

                        // Clicks are ignored when no team is selected. The app is stored as
                        // selected before loading so that the Ready observer can read it.
                        appLoaderViewModel.startAppLoaderFlow(
                            this@HomeActivity,
                            it.id,
                            teamId
                        )
                    }
                },
                onSideBarExpandClicked = {
                    isDeskModeEnable = !isDeskModeEnable
                },
                onSideBarCollapsedClicked = {
                    isDeskModeEnable = !isDeskModeEnable
                },
                onRetryClicked = {
                    val appId = viewModel.getCurrentSelectedAppValue()?.id
                    currentSelectedTeam.value?.id?.let { teamId ->
                        if (appId != null) {
                            // Retry reloads the currently selected app and needs both that app and
                            // a team id; otherwise it does nothing.
                            appLoaderViewModel.startAppLoaderFlow(
                                this@HomeActivity,
                                appId,
                                teamId
                            )
                        }
                    }
                },
                onAppPinClicked = {
                    viewModel.pinApp(it.id)
                },
                onAppUnPinClicked = {
                    viewModel.unpinApp(it.id)
                },
                onAppUnPinShortCutClicked =  {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Shortcut pinning needs API 26 or above, so on older devices these
                        // callbacks do nothing.
                        viewModel.unPinAppShortcut(this@HomeActivity, it.id)
                    }
                },
                onAppPinShortCutClicked = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The pin request runs on the IO dispatcher in the view model's scope, so
                        // it outlives recomposition and is cancelled only when the view model is
                        // cleared.
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.requestPinAppShortcut(this@HomeActivity, it) }
                    }
                },
                selectedApp = selectedApp,
                appLoaderState = appLoaderState,
                isSideBarExpanded = isDeskModeEnable,
                rootView = reactNativeRootView
            )
        } else {
            HomeScreen(
                team = currentSelectedTeam.value,
                list = unpinApps,
                pinAppIds = pinAppIds,
                pinApps = pinApps,
                pinAppOnShortcutIds = pinAppShortcutIds,
                userAvatarUrl = userAvatarUrl,
                colors = colors,
                typography = typography,
                onUserAvatarClicked = {
                    val intent = Intent(this@HomeActivity, ProfileActivity::class.java)
                    startActivity(intent)
                },
                onTeamClicked = {
                    if (supportFragmentManager.findFragmentByTag(TeamSelectionDialog::class.simpleName) == null) {
                        TeamSelectionDialog().show(
                            supportFragmentManager,
                            TeamSelectionDialog::class.simpleName
                        )
                    }
                },
                onAppClicked = { selectedAppToLandTo ->
                    val intent = Intent(this@HomeActivity, AppLoaderActivity::class.java).apply {
                        putExtra(AppLoaderActivity.BUNDLE_APP_ID, selectedAppToLandTo.id)
                        putExtra(AppLoaderActivity.BUNDLE_APP_LOGO_URL, selectedAppToLandTo.logoUrl)
                        putExtra(AppLoaderActivity.BUNDLE_APP_NAME, selectedAppToLandTo.title)
                        // When no team is selected the team id extra is an empty string, and the
                        // base URL is built from the app's appBaseURL as a subdomain.
                        putExtra(AppLoaderActivity.BUNDLE_TEAM_ID, currentSelectedTeam.value?.id ?: "")
                        putExtra(AppLoaderActivity.BUNDLE_APP_BASE_URL, "https://${selectedAppToLandTo.appBaseURL}.apps.platform.example")
                        putExtra(AppLoaderActivity.BUNDLE_APP_ACCENT_COLOR, selectedAppToLandTo.accentColor)
                    }
                    startActivity(intent)
                },
                onAppPinClicked = {
                    viewModel.pinApp(it.id)
                },
                onAppUnPinClicked = {
                    viewModel.unpinApp(it.id)
                },
                onAppUnPinShortCutClicked =  {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewModel.unPinAppShortcut(this@HomeActivity, it.id)
                    }
                },
                onAppPinShortCutClicked = {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.requestPinAppShortcut(this@HomeActivity, it) }
                    }
                }
            )
        }
    }

    /**
     * Packs the team, the app and the loader results into the launch props of a React fragment for
     * the AppFormula component, then places that fragment in the appHostView container. Values
     * missing from the loader state, such as team details or app data, go in as null.
     */
    fun onAppLoaderReady(
        state: AppLoaderState.Ready,
        teamId: String,
        app: AppItem,
    ) {
        val descriptorJsonString = state.descriptorContent
        // The descriptor JSON sits under hostedEnvironment, then go, then descriptorJSONString.
        // lastUpdateAt comes from the app item, not from the loader state.
        val args = bundleOf(
            "teamId" to teamId,
            "appId" to app.id,
            "appType" to "internal",
            "logoURL" to app.logoUrl,
            "teamLogoURL" to state.teamDetails?.logoURL,
            "teamName" to state.teamDetails?.name,
            "tenantId" to state.app?.tenantId,
            "appBaseURL" to "https://${app.appBaseURL}.apps.platform.example",
            "publicPostgrestBaseUrl" to "https://postgrest.platform.example",
            "accentColor" to app.accentColor,
            "lastUpdateAt" to app.descriptorLastUpdatedAt,
            "description" to state.app?.description,
            "hostedEnvironment" to bundleOf(
                "go" to bundleOf(
                    "descriptorJSONString" to descriptorJsonString
                )
            )
        )

        val reactNativeFragment = CustomReactFragment.newInstance("AppFormula", args)

        // replace drops any fragment already in the container, and commit is asynchronous, so the
        // fragment attaches on a later pass of the main thread.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.appHostView,
                reactNativeFragment,
                "reactNativeFragment"
            )
            .commit()

        // Called right after the commit is queued; this sets the view model's attached flag, which
        // the tablet screen reads as isReactRootViewReadyToShow.
        appLoaderViewModel.onReactRootViewAttached()
    }

    /**
     * Results go first to the React instance manager and then to each LocalNotificationPackage
     * registered with it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentReactNativeHost.reactInstanceManager?.onActivityResult(this, requestCode, resultCode, data)

        (application as MainApplication).reactNativeHost.reactInstanceManager.packages.forEach { reactPackage ->
            if (reactPackage is LocalNotificationPackage) {
                reactPackage.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Holds the listener from the latest React requestPermissions call, and each new request
     * replaces it.
     */
    private var permissionListener: PermissionListener? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With no React request made, this is null and only the framework handles the result.
        permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        // The React instance is told about pause, resume and destroy only when it exists, so these
        // callbacks do not create one.
        if (currentReactNativeHost.hasInstance()) {
            currentReactNativeHost.reactInstanceManager?.onHostPause(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (currentReactNativeHost.hasInstance()) {
            currentReactNativeHost.reactInstanceManager?.onHostResume(this, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        firebaseDescriptorSyncService.destroy()
        firebaseEmailSyncService.destroy()
        if (currentReactNativeHost.hasInstance()) {
            currentReactNativeHost.reactInstanceManager.onHostDestroy(this)
        }
        geofencingServiceManager.onActivityDestroy()
        // The receiver is unregistered only when the flag shows it was registered, and the flag is
        // then cleared.
        if (isPinShortcutReceiverRegistered) {
            unregisterReceiver(receiver)
            isPinShortcutReceiverRegistered = false
        }
    }

    /**
     * React calls this when JavaScript does not handle a back press, which falls back to the
     * default behaviour.
     */
    override fun invokeDefaultOnBackPressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        // With a React instance the press goes to JavaScript first, and it comes back through
        // invokeDefaultOnBackPressed if unhandled.
        if (currentReactNativeHost.hasInstance()) {
            currentReactNativeHost.reactInstanceManager.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The menu key is always consumed and opens the React developer options when an instance
        // exists; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (currentReactNativeHost.hasInstance()) {
                currentReactNativeHost.reactInstanceManager.showDevOptionsDialog()
            }
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?,
    ) {
        // The listener is stored before the system request so that onRequestPermissionsResult can
        // route the answer back to React.
        permissionListener = listener
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
}
