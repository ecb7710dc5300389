/*
 * Gets a bundled React app ready to run and reports each step through appLoaderState.
 * startAppLoaderFlow makes sure a JS bundle exists in app storage, downloading and unzipping it if
 * needed. It then makes sure an app descriptor is cached locally or fetched and saved. Last, it
 * posts Ready with the bundle, descriptor, team and app. Team and app ids come from
 * SavedStateHandle. The cached descriptor is only exposed through currentDescriptorContent after
 * updateReadyState(true).
 */
package co.veltador.appformulago.presentation.app_loader

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import co.veltador.appformulago.BuildConfig
import co.veltador.appformulago.base.BaseViewModel
import co.veltador.appformulago.data.ISO_8601_DATE_FORMAT
import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.TeamDetails
import co.veltador.appformulago.domain.usecase.GetAppById
import co.veltador.appformulago.domain.usecase.GetAppDescriptor
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle
import co.veltador.appformulago.domain.usecase.GetLocalDescriptor
import co.veltador.appformulago.domain.usecase.GetLocalDescriptorAsStream
import co.veltador.appformulago.domain.usecase.GetTeamDetails
import co.veltador.appformulago.domain.usecase.SaveAppDescriptor
import co.veltador.appformulago.domain.usecase.SaveNewBundleHash
import co.veltador.appformulago.filemanager.ZipUtils
import co.veltador.appformulago.presentation.DESCRIPTOR_FOLDER
import co.veltador.appformulago.presentation.PREFIX_BUNDLE_FOLDER_SAVE
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@HiltViewModel
class AppLoaderViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val getLatestCompatibleBundle: GetLatestCompatibleBundle,
    private val saveNewBundleHash: SaveNewBundleHash,
    private val getAppDescriptor: GetAppDescriptor,
    private val getLocalDescriptor: GetLocalDescriptor,
    private val saveAppDescriptor: SaveAppDescriptor,
    private val getTeamDetails: GetTeamDetails,
    getLocalDescriptorAsStream: GetLocalDescriptorAsStream,
    private val getAppById: GetAppById
) : BaseViewModel() {

    /**
     * All updates come from background coroutines through postValue, so observers see them on the
     * main thread, and rapid posts may be merged.
     */
    private val _appLoaderState = MutableLiveData<AppLoaderState>(AppLoaderState.Initialized)
    val appLoaderState: LiveData<AppLoaderState> get() = _appLoaderState

    /**
     * prefTeamId and prefAppId are getters with no backing field, so reading them here, above
     * their declarations, still reads SavedStateHandle. Replay of one lets a later firstOrNull get
     * the last app without a new load.
     */
    val app: SharedFlow<App> = getAppById.load(prefTeamId, prefAppId).filterNotNull().shareIn(
        viewModelScope, SharingStarted.Lazily, 1
    )

    /**
     * This flow is not shared, so each collector starts its own load.
     */
    val teamDetails: Flow<TeamDetails> = getTeamDetails.load(prefTeamId).filterNotNull()

    private val _onReactViewAttached = MutableStateFlow(false)
    val onReactViewAttached: Flow<Boolean> = _onReactViewAttached

    private val _isReactApplicationReady = MutableStateFlow(false)

    private val _descriptorUpdateEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * The saved-state logo URL is emitted first, so a logo can show before the app loads; each app
     * emission then replaces it.
     */
    val logoURL = app.mapLatest { app ->
        app.logoURL
    }.onStart {
        emit(savedStateHandle.get<String>(AppLoaderActivity.BUNDLE_APP_LOGO_URL))
    }.asLiveData(
        Dispatchers.Default
    )

    /**
     * A missing id becomes "", which startAppLoaderFlow checks with isEmpty to pick which ids it
     * loads with.
     */
    val prefAppId get() = savedStateHandle.get<String>(AppLoaderActivity.BUNDLE_APP_ID) ?: ""
    val prefTeamId get() = savedStateHandle.get<String>(AppLoaderActivity.BUNDLE_TEAM_ID) ?: ""
    val prefAppBaseURL get() = savedStateHandle.get<String>(AppLoaderActivity.BUNDLE_APP_BASE_URL) ?: ""
    val prefAppAccentColor get() = savedStateHandle.get<String>(AppLoaderActivity.BUNDLE_APP_ACCENT_COLOR)
    /**
     * This is true for any action other than exactly "preview", including a missing action.
     */
    private val shouldDownloadDescriptor get() = savedStateHandle.get<String>(AppLoaderActivity.BUNDLE_ACTION) != "preview"


    /**
     * The File is only a path and may not exist yet, so callers check exists() before using it.
     */
    fun getJSBundleFile(context: Context): File? {
        return runCatching {
            File(context.filesDir, "$PREFIX_BUNDLE_FOLDER_SAVE/android/index.android.bundle")
        }.getOrNull()
    }

    fun onReactRootViewAttached() {
        _onReactViewAttached.value = true
    }

    fun reactApplicationAlreadyStarted(): Boolean {
        return _isReactApplicationReady.value
    }

    /**
     * With no saved app id, the name becomes just ".json" in the descriptor folder.
     */
    fun getAppDescriptorFilePath(context: Context): File? {
        return runCatching {
            File(context.filesDir, "$DESCRIPTOR_FOLDER/" + prefAppId + ".json")
        }.getOrNull()
    }

    fun updateReadyState(isReactApplicationReady: Boolean) {
        _isReactApplicationReady.value = isReactApplicationReady
    }

    /**
     * tryEmit never suspends; the one-slot extra buffer lets one event wait for a busy collector
     * instead of failing.
     */
    fun onDescriptorUpdated() {
        _descriptorUpdateEvent.tryEmit(value = Unit)
    }

    /**
     * The stream is bound to the app id read at construction. It emits null until the React app is
     * ready and a local descriptor exists, and it emits again whenever either changes.
     */
    val currentDescriptorContent = combine(
        getLocalDescriptorAsStream.invoke(prefAppId), _isReactApplicationReady
    ) { descriptor, isAppReady ->
        if (isAppReady && descriptor != null) {
            descriptor.content
        } else null
    }.asLiveData(
        Dispatchers.Default
    )

    /**
     * Runs on IO in this order: bundle, then descriptor, then final check, then team and app
     * lookup. Each failure posts its error state and stops the coroutine.
     */
    fun startAppLoaderFlow(context: Context, appId: String, teamId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each run starts again from Initialized, so an earlier Ready or error is replaced.
            _appLoaderState.postValue(AppLoaderState.Initialized)
            var jsBundle = getJSBundleFile(context)
            var currentAppDescriptor: String? = null
            // A cached descriptor means no network fetch happens below, even outside preview.
            val descriptor = getLocalDescriptor.invoke(appId)
            var hasCachedDescriptor = false
            if (descriptor != null) {
                currentAppDescriptor = descriptor.content
                hasCachedDescriptor = true
            }

            //app is not bundled
            if (jsBundle == null || !jsBundle.exists()) {
                _appLoaderState.postValue(AppLoaderState.DownloadingBundle(0f))
                // Only a bundle compatible with this build's runtime version is requested; a null
                // answer ends the run as BundleDownloadError.
                val bundleResponse = getLatestCompatibleBundle.load(BuildConfig.FORMULA_RUNTIME_VERSION)
                if (bundleResponse == null) {
                    _appLoaderState.postValue(AppLoaderState.BundleDownloadError)
                    return@launch
                }
                val bundleHash = bundleResponse.androidBundleHash
                // The path is appended after "/v1", giving "<base>/v1<path>", so the path is
                // expected to start with a slash.
                val bundleURL : String = BuildConfig.BASE_BUNDLE_API_URL + "/v1" + bundleResponse.androidBundlePath
                val downloadOperationResult = downloadFile(context, bundleURL)
                if (!downloadOperationResult) {
                    _appLoaderState.postValue(AppLoaderState.BundleDownloadError)
                    return@launch
                }
                // The new hash and version are saved only after a successful unzip, so a failed
                // download records nothing.
                saveNewBundleHash(bundleHash, bundleResponse.bundleVersion)
                // The path is resolved again so the check below sees the freshly unzipped file.
                jsBundle = getJSBundleFile(context)
            }

            //app descriptor is not downloaded
            if (!hasCachedDescriptor && shouldDownloadDescriptor) {
                val currentDescriptor = downloadDescriptor(appId)
                if (currentDescriptor == null) {
                    // downloadDescriptor has already posted FetchDescriptorError or Error, so the
                    // run just stops.
                    return@launch
                } else {
                    currentAppDescriptor = currentDescriptor
                }
            }

            // This guard catches an unzip that reported success but left no index.android.bundle.
            if (jsBundle == null || !jsBundle.exists() || (currentAppDescriptor == null && shouldDownloadDescriptor)) {
                _appLoaderState.postValue(AppLoaderState.BundleDownloadError)
                return@launch
            }

            // With no saved team id, the passed teamId is used. firstOrNull suspends until the
            // first non-null value or the end of the flow.
            val team = if (prefTeamId.isEmpty()) {
                getTeamDetails.load(teamId).firstOrNull()
            } else {
                teamDetails.firstOrNull()
            }

            val currentApp = if (prefAppId.isEmpty()) {
                getAppById.load(teamId, appId).firstOrNull()
            } else {
                app.firstOrNull()
            }

            // A null descriptor can only get here in preview mode; it is passed on as "".
            _appLoaderState.postValue(
                AppLoaderState.Ready(
                    jsBundleFile = jsBundle,
                    descriptorContent = currentAppDescriptor ?: "",
                    teamDetails = team,
                    app = currentApp
                )
            )
        }
    }

    /**
     * Returns the descriptor JSON after saving it locally. It returns null after posting
     * FetchDescriptorError for a missing descriptor, or Error for any exception, including one
     * thrown by the save.
     */
    private suspend fun downloadDescriptor(appId: String): String? {
        try {
            _appLoaderState.postValue(AppLoaderState.FetchingDescriptor)
            val dateFormat = SimpleDateFormat(ISO_8601_DATE_FORMAT, Locale.ENGLISH)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // The timestamp is taken before the fetch, in UTC and in English so it does not depend
            // on the device locale.
            val lastUpdate = dateFormat.format(System.currentTimeMillis())

            val descriptor = getAppDescriptor.load(appId)
            return if (descriptor != null) {
                saveAppDescriptor.call(
                    descriptorId = descriptor.descriptorId,
                    content = descriptor.descriptorContentJson,
                    appId = appId,
                    bundleVersion = descriptor.bundleVersion,
                    createdAt = descriptor.createdAt,
                    lastUpdatedAt = lastUpdate
                )
                descriptor.descriptorContentJson
            } else {
                _appLoaderState.postValue(AppLoaderState.FetchDescriptorError)
                null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            _appLoaderState.postValue(AppLoaderState.Error(ex))
            return null
        }
    }

    /**
     * The archive is unzipped straight into the bundle folder while it streams, so no zip file is
     * kept on disk. The result is true only when fastUnzip reports success.
     */
    suspend fun downloadFile(context: Context, fileUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            val client = OkHttpClient()
            val request: Request = Request.Builder()
                .url(fileUrl)
                .build()

            val formulaBundleDirectory = File(context.filesDir, PREFIX_BUNDLE_FOLDER_SAVE)
            // mkdirs also creates any missing parent folders.
            if (!formulaBundleDirectory.exists()) formulaBundleDirectory.mkdirs()

            // A failed request or a connection dropped mid-download (IOException) is a failed
            // download: the caller posts BundleDownloadError.
            try {
                // The bundle archive is unzipped straight from the response stream
                var isDownloadSuccessful = false
                val response: Response = client.newCall(request).execute()
                val responseBody = response.body
                if (responseBody != null) {
                    val inputStream = responseBody.byteStream()
                    // Progress is a 0 to 1 fraction. For example, 512 of 2048 gives 0.25, and a
                    // zero length posts 0 instead of dividing by zero.
                    isDownloadSuccessful = ZipUtils.fastUnzip(
                        context, inputStream, formulaBundleDirectory.path
                    ) { progress, contentLength ->
                        _appLoaderState.postValue(
                            AppLoaderState.DownloadingBundle(
                                if (contentLength == 0) 0f
                                else (progress * 1f / contentLength)
                            )
                        )
                    }
                }
                response.body?.close()
                isDownloadSuccessful
            } catch (e: IOException) {
                // Only IOException is turned into false; other exceptions go on to the launching
                // coroutine.
                false
            }
        }
    }
}
