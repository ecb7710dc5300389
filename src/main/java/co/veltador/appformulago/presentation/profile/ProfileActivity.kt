/*
 * Shows the profile screen and connects its callbacks to ProfileViewModel: name edits, avatar
 * picking, sign-out, bundle download and the biometric-unlock toggle. An avatar pick runs from the
 * click to a permission request, then to onRequestPermissionsResult, then to the EasyImage
 * chooser, and finally to onActivityResult, which uploads the picked file. Turning biometrics on
 * checks the device status, and if biometrics are missing it shows a dialog that opens an
 * enrollment screen chosen by API level; the launcher result checks the status again. The
 * shouldLockOnResumed flag is shared with callers through a getter and setter. It is cleared
 * before that dialog and set back to true in onResume.
 */
package co.veltador.appformulago.presentation.profile

import android.Manifest
import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.R
import co.veltador.appformulago.base.debounce
import co.veltador.appformulago.base.isPermissionAlreadyPermit
import co.veltador.appformulago.base.showAlertDialog
import co.veltador.appformulago.base.showLongMsg
import co.veltador.appformulago.base.theme.AppColors
import co.veltador.appformulago.base.theme.AppTypography
import co.veltador.appformulago.presentation.BiometricAuthStatus
import co.veltador.appformulago.presentation.biometricCompatibleDeviceStatus
import dagger.hilt.android.AndroidEntryPoint
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

@AndroidEntryPoint
class ProfileActivity : Hilt_ProfileActivity() {

    /**
     * Stays null if the builder in initImageSelection throws, because runCatching swallows the
     * failure; the ?. calls in the permission and activity-result handlers then do nothing.
     */
    private var easyImage: EasyImage? = null
    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Starts true and is set true again in every onResume; the only place that clears it is the
     * unavailable-biometrics branch.
     */
    private var shouldLockOnResumed = true

    /**
     * On API 33 (TIRAMISU) and above only CAMERA is requested; below that, storage read and write
     * are requested as well. The same array is both requested and checked, so every entry must be
     * granted before the chooser opens.
     */
    private val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.CAMERA)
    } else {
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Lazy, so the viewModel scope is not touched until the first edit. Each value goes through
     * debounce with 300 ms on the viewModel's scope before onFirstNameUpdate, while Content calls
     * localFirstNameUpdate right away.
     */
    private val onFirstNameChanged by lazy {
        debounce<String>(300L, coroutineScope = viewModel.viewModelScope) { firstName ->
            viewModel.onFirstNameUpdate(firstName)
        }
    }

    /**
     * Same pairing as the first name: localLastNameUpdate runs at once, and onLastNameUpdate only
     * through debounce with 300 ms.
     */
    private val onLastNameChanged by lazy {
        debounce<String>(300L, coroutineScope = viewModel.viewModelScope) { lastName ->
            viewModel.onLastNameUpdate(lastName)
        }
    }

    /**
     * The EasyImage instance is built after the superclass step, so that
     * requestReadTakeImagePermission can later reach a built chooser.
     */
    override fun beforeInjectContent() {
        super.beforeInjectContent()
        initImageSelection()
    }

    @Composable
    override fun Content(colors: AppColors, typography: AppTypography) {
        // Both names are null until their flows emit, whereas the URL and email start as empty
        // strings.
        val currentUserFirstName = viewModel.currentUserFirstName.collectAsState(null)
        val currentUserLastName = viewModel.currentUserLastName.collectAsState(null)
        val profileUrl = viewModel.profileUrl.collectAsState("")
        val showLoadingAvatarState = viewModel.isShowAvatarLoading().observeAsState(false)
        val avatarFile = viewModel.currentAvatarFileSelected.observeAsState(null)

        val emailAddress = viewModel.emailAddress.collectAsState("")
        val downloadBundleState = viewModel.downloadBundleState.collectAsState()
        val enableBiometricStorage = viewModel.unlockByBiometricEnabled.collectAsState(false)
        // Remembered with the stored value as its key, so each change in storage resets the local
        // toggle. Between changes the UI can run ahead of storage, for example showing the toggle
        // on while the unavailable dialog is open.
        val unlockByBiometricEnabled = remember(enableBiometricStorage.value) {
            mutableStateOf(enableBiometricStorage.value)
        }
        // The result code is ignored and the device status is queried again on return. If
        // biometrics are now available, the app is unlocked and true is stored; otherwise false is
        // stored and the toggle is switched off.
        val enrollBiometricLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
            if (biometricCompatibleDeviceStatus() == BiometricAuthStatus.Available) {
                (application as MainApplication).updateLockedStatus(false)
                viewModel.updateBiometricEnabled(true)
            } else {
                viewModel.updateBiometricEnabled(false)
                unlockByBiometricEnabled.value = false
            }
        }
        ProfileScreen(
            enabledBiometricUnlock = unlockByBiometricEnabled.value,
            firstName = currentUserFirstName.value,
            lastName = currentUserLastName.value,
            colors = colors,
            typography = typography,
            emailAddress = emailAddress.value,
            profileImageURL = profileUrl.value,
            onSignOutClicked = {
                viewModel.signOut(applicationContext)
            },
            onCloseClicked = { finish() },
            onAvatarClicked = { requestReadTakeImagePermission() },
            onFirstNameChanged = {
                viewModel.localFirstNameUpdate(it)
                onFirstNameChanged.invoke(it)
            },
            onLastNameChanged = {
                viewModel.localLastNameUpdate(it)
                onLastNameChanged.invoke(it)
            },
            shouldShowAvatarLoading = showLoadingAvatarState.value,
            currentSelectedImageFile = avatarFile.value,
            onDownloadBundleClicked = {
                viewModel.downloadBundleFromURL(this@ProfileActivity, it)
            },
            downloadBundleState = downloadBundleState.value,
            onUnlockByBiometricChanged = {
                unlockByBiometricEnabled.value = unlockByBiometricEnabled.value.not()
                if (unlockByBiometricEnabled.value.not()) {
                    // The toggle was flipped first, so its value is the state the user wants.
                    // Turning it off only stores false and runs no device check.
                    viewModel.updateBiometricEnabled(false)
                } else {
                    // Only Available stores true at once; the two missing-biometrics statuses lead
                    // to the dialog instead.
                    when (this@ProfileActivity.biometricCompatibleDeviceStatus()) {
                        BiometricAuthStatus.Available -> {
                            (application as MainApplication).updateLockedStatus(false)
                            viewModel.updateBiometricEnabled(true)
                        }
                        BiometricAuthStatus.NotAvailable, BiometricAuthStatus.NoneEnrolled -> {
                            // Cleared before showing the dialog and any settings screen it opens;
                            // onResume sets it back once the return from there has been let through.
                            shouldLockOnResumed = false
                            // OK dismisses the dialog and launches an enrollment screen chosen by
                            // API level; the dismiss action switches the local toggle back off.
                            showAlertDialog(
                                title = getString(R.string.unavailable_dialog_title),
                                message = getString(R.string.unavailable_dialog_msg),
                                positiveText = getString(android.R.string.ok),
                                onPositiveOption = { dialog, _ ->
                                    dialog.dismiss()
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        // API 30 (R) and above opens biometric enrollment limited
                                        // to BIOMETRIC_WEAK authenticators.
                                        enrollBiometricLauncher.launch(
                                            Intent(Settings.ACTION_BIOMETRIC_ENROLL).putExtra(
                                                Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                                BIOMETRIC_WEAK
                                            )
                                        )
                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        // API 28 and 29 open fingerprint enrollment instead.
                                        enrollBiometricLauncher.launch(
                                            Intent(Settings.ACTION_FINGERPRINT_ENROLL)
                                        )
                                    } else {
                                        // Below API 28 only the general security settings are
                                        // opened, and the launcher callback still checks the
                                        // status again.
                                        enrollBiometricLauncher.launch(
                                            Intent(Settings.ACTION_SECURITY_SETTINGS)
                                        )
                                    }
                                },
                                onDismissAction = {
                                    unlockByBiometricEnabled.value = false
                                }
                            )
                        }
                        else -> {}
                    }
                }
            }
        )

    }

    /**
     * This also runs on return from the enrollment screen, which sets the flag back to true after
     * that return.
     */
    override fun onResume() {
        super.onResume()
        setShouldLockedOnResumed(true)
    }

    fun shouldLockedOnResumed(): Boolean {
        return shouldLockOnResumed
    }

    fun setShouldLockedOnResumed(shouldLock: Boolean) {
        shouldLockOnResumed = shouldLock
    }

    /**
     * The Result from runCatching is discarded. The chooser offers camera and gallery, allows a
     * single pick and does not copy images into the public gallery.
     */
    private fun initImageSelection() = runCatching {
        easyImage = EasyImage.Builder(this)
            .setChooserTitle("Select your image:")
            .setCopyImagesToPublicGalleryFolder(false)
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .setFolderName("Formula Go")
            .allowMultiple(false)
            .build()
    }

    /**
     * The answer arrives in onRequestPermissionsResult under REQUEST_GET_PHOTO.
     */
    private fun requestReadTakeImagePermission() {
        ActivityCompat.requestPermissions(this, requiredPermissions, REQUEST_GET_PHOTO)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_GET_PHOTO) {
            // Each permission is checked again with isPermissionAlreadyPermit instead of reading
            // grantResults. For example, on API 32 with camera granted but storage write denied,
            // the chooser does not open and a message is shown instead.
            val isPermissionGranted = requiredPermissions.all {
                isPermissionAlreadyPermit(this, it)
            }
            if (isPermissionGranted) {
                easyImage?.openChooser(this)
            } else {
                showLongMsg(this, "Cannot access photo, permission denied")
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result reaches easyImage after the superclass has handled it.
        easyImage?.handleActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            object : DefaultCallback() {
                override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                    // Only the first picked file is uploaded, and an empty array uploads nothing.
                    imageFiles.getOrNull(0)?.let {
                        viewModel.uploadAvatar(it.file)
                    }
                }

                override fun onImagePickerError(error: Throwable, source: MediaSource) {
                    // A picker error is only printed, and the user sees no message.
                    error.printStackTrace()
                }

                override fun onCanceled(source: MediaSource) {
                    // NO-OP
                }
            }
        )
    }

    companion object {
        /**
         * The same code tags the request in requestReadTakeImagePermission and is matched in
         * onRequestPermissionsResult; any other code goes to the superclass.
         */
        const val REQUEST_GET_PHOTO = 12
    }
}
