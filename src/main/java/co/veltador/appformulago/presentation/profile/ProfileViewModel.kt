/*
 * Exposes a signed-in user's profile to the UI and handles edits to it. One shared profile flow
 * feeds the email, avatar URL and the editable first- and last-name state flows, and local edits
 * overwrite those name flows until the next profile emission. A name change is sent as one display
 * name built from the new half plus the stored other half. An avatar upload first cancels any
 * earlier upload job. A bundle download lands in a timestamped cache zip that is then unpacked
 * into app files, with progress reported through downloadBundleState.
 */
package co.veltador.appformulago.presentation.profile

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import co.veltador.appformulago.base.BaseViewModel
import co.veltador.appformulago.base.SharedPreferenceLiveData
import co.veltador.appformulago.data.BIOMETRIC_ENABLED
import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import co.veltador.appformulago.data.utils.SharePreferenceUtils
import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.models.UserProfile
import co.veltador.appformulago.domain.usecase.DownloadBundleFromFileName
import co.veltador.appformulago.domain.usecase.GetUserProfile
import co.veltador.appformulago.domain.usecase.SignOut
import co.veltador.appformulago.domain.usecase.UpdateUserDisplayName
import co.veltador.appformulago.domain.usecase.UploadProfileImage
import co.veltador.appformulago.filemanager.ZipUtils
import co.veltador.appformulago.presentation.PREFIX_BUNDLE_FOLDER_SAVE
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn

@HiltViewModel
class ProfileViewModel @Inject constructor(@ApplicationContext private val context: Context,
                                           getUserProfile: GetUserProfile,
                                           private val uploadProfileImage: UploadProfileImage,
                                           private val updateUserDisplayName: UpdateUserDisplayName,
                                           private val signOut: SignOut,
                                           private val downloadBundleFromFileName: DownloadBundleFromFileName
) : BaseViewModel() {

    /**
     * Holds the running upload so the next uploadAvatar call can cancel it and wait for it before
     * starting.
     */
    private var uploadImageJob: Job? = null

    /**
     * replay = 1 gives each derived flow and the init collector the latest profile as soon as they
     * subscribe. WhileSubscribed stops the upstream load while nothing collects.
     */
    private val userProfile: SharedFlow<UserProfile?> = getUserProfile.load().shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 1)

    /**
     * A null profile maps to an empty string rather than null.
     */
    val emailAddress = userProfile.mapLatest { it?.emailAddress ?: "" }

    /**
     * Stays null until a profile arrives or a local edit sets it.
     */
    private val _currentUserFirstName = MutableStateFlow<String?>(null)
    val currentUserFirstName: Flow<String?>
        get() = _currentUserFirstName
    private val _currentUserLastName = MutableStateFlow<String?>(null)
    val currentUserLastName: Flow<String?>
        get() = _currentUserLastName

    val currentAvatarFileSelected = MutableLiveData<File?>(null)

    private val isShowAvatarLoading = MutableLiveData(false)
    fun isShowAvatarLoading(): MutableLiveData<Boolean> {
        return isShowAvatarLoading
    }
    val profileUrl: Flow<String> = userProfile.mapLatest { it?.profileImageURL ?: "" }

    private val _downloadBundleState = MutableStateFlow<DownloadBundleState>(DownloadBundleState.Initialized)
    val downloadBundleState : StateFlow<DownloadBundleState>
        get() = _downloadBundleState

    /**
     * Copies each profile emission into the name state flows, so a later emission overwrites any
     * local edit made through localFirstNameUpdate or localLastNameUpdate.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            userProfile.collectLatest {
                _currentUserFirstName.value = it?.firstName
                _currentUserLastName.value = it?.lastName
            }
        }
    }

    /**
     * Changes only local state. Nothing is sent until onFirstNameUpdate or onLastNameUpdate runs.
     */
    fun localFirstNameUpdate(firstName: String) {
        _currentUserFirstName.value = firstName
    }
    fun localLastNameUpdate(lastName: String) {
        _currentUserLastName.value = lastName
    }

    // The biometric unlock flag is stored per signed-in user.
    val unlockByBiometricEnabled: Flow<Boolean> = run {
        // The key is built once, when the view model is created. With no signed-in user, Kotlin
        // string concatenation appends the text "null".
        val biometricPrefKey = BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid
        val biometricPrefs: SharedPreferences =
            context.getSharedPreferences(
                context.packageName, Context.MODE_PRIVATE)
        // The subclass supplies the boolean read for this key, and getBoolean returns false while
        // the key is absent.
        object : SharedPreferenceLiveData<Boolean>(biometricPrefs, biometricPrefKey, false) {
            override fun getValueFromPreferences(key: String, defValue: Boolean): Boolean {
                return biometricPrefs.getBoolean(key, defValue)
            }
        }.asFlow()
    }

    fun updateBiometricEnabled(enabled: Boolean) {
        // Rebuilds the key from the uid at call time instead of reusing the one captured for
        // unlockByBiometricEnabled.
        SharePreferenceUtils.putBool(context, BIOMETRIC_ENABLED + Firebase.auth.currentUser?.uid, enabled)
    }

    fun onFirstNameUpdate(firstName: String) {
        // Example: first name "  Ann " with last name "Lee" sends "Ann Lee". A null last name
        // gives "Ann " with a trailing space. The new first name is not written into
        // _currentUserFirstName here.
        updateUserDisplayName(firstName.trim() + " " + _currentUserLastName.value.orEmpty())
    }
    fun onLastNameUpdate(lastName: String) {
        // Only the stored first name is trimmed. The passed last name is used exactly as given.
        updateUserDisplayName(_currentUserFirstName.value.orEmpty().trim() + " " + lastName)
    }

    fun signOut(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            signOut.invoke(context)
        }
    }

    fun uploadAvatar(imageFile: File) {
        viewModelScope.launch(Dispatchers.IO) {
            // Waiting for the previous upload to finish cancelling keeps two uploads from posting
            // loading state at the same time.
            uploadImageJob?.cancelAndJoin()
            uploadImageJob = launch {
                // Shows the chosen file as a preview while the upload is in progress.
                currentAvatarFileSelected.postValue(imageFile)
                uploadProfileImage(imageFile).collectLatest {
                    // Any state other than Loading hides the spinner and clears the preview.
                    isShowAvatarLoading().postValue(it == UploadProfileState.Loading)
                    if (it != UploadProfileState.Loading) {
                        currentAvatarFileSelected.postValue(null)
                    }
                }
            }
        }
    }

    fun downloadBundleFromURL(context: Context, bundleRefName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The millisecond timestamp gives each download its own cache file name.
            val file = File(context.cacheDir, "bundle" + System.currentTimeMillis() + ".zip")
            downloadBundleFromFileName.invoke(bundleRefName, file).collectLatest {
                when (it) {
                    is NetworkResourceResult.Error -> {
                        _downloadBundleState.value = DownloadBundleState.Error(it.message)
                    }
                    is NetworkResourceResult.Loading -> {
                        _downloadBundleState.value = DownloadBundleState.Loading
                    }
                    is NetworkResourceResult.Success -> {
                        // The coroutine already runs on IO, and this keeps the blocking unzip
                        // there explicitly.
                        withContext(Dispatchers.IO)  {
                            // Extraction goes under a fixed folder in the app's files directory,
                            // created along with any missing parents.
                            val destinationDir = File(context.filesDir, PREFIX_BUNDLE_FOLDER_SAVE)
                            if (!destinationDir.exists()) {
                                destinationDir.mkdirs()
                            }
                            // The callback turns progress into a fraction from 0 to 1. For
                            // example, progress 30 of total 120 gives 0.25, and a total of 0
                            // reports 0 instead of dividing by zero.
                            val isUnzipped: Boolean = ZipUtils.fastUnzip(context, FileInputStream(it.data), destinationDir.path) { progress, total ->
                                _downloadBundleState.value = DownloadBundleState.DeCompression(if (total == 0) 0F else progress * 1f / total)
                            }
                            // fastUnzip's boolean result alone decides between Success and Error.
                            if (isUnzipped) {
                                _downloadBundleState.value = DownloadBundleState.Success
                            } else {
                                _downloadBundleState.value = DownloadBundleState.Error("Error decompressing bundle")
                            }
                        }
                    }
                }
            }
        }
    }
}
