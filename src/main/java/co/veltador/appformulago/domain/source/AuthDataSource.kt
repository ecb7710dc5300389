/*
 * Declares the sign-in and user-profile contract. Credential, email and Microsoft sign-in each
 * report progress as a flow of SignInStateData. Alongside sign-in are sign-out, per-device push
 * token and online status, and pinned apps. Avatar upload and bundle download report their
 * progress as flows, and there are calls to update the user's names. authStateChanged emits a
 * nullable User.
 */
package co.veltador.appformulago.domain.source

import android.app.Activity
import android.content.Context
import co.veltador.appformulago.data.source.models.SignInStateData
import co.veltador.appformulago.domain.BaseFirebaseDataSource
import co.veltador.appformulago.domain.models.DownloadFileState
import co.veltador.appformulago.domain.models.PinApp
import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.models.User
import co.veltador.appformulago.domain.models.UserProfile
import com.google.firebase.auth.AuthCredential
import java.io.File
import kotlinx.coroutines.flow.Flow

abstract class AuthDataSource : BaseFirebaseDataSource() {
    abstract fun authStateChanged(): Flow<User?>
    abstract fun authWithCredential(authCredential: AuthCredential): Flow<SignInStateData>
    abstract fun authWithEmail(
        email: String,
        password: String,
    ): Flow<SignInStateData>

    abstract fun authWithMicrosoft(activity: Activity): Flow<SignInStateData>
    abstract fun signOut(context: Context)

    abstract fun getUserGroupIdSet(
        userId: String,
        teamId: String,
    ): Flow<Map<String, Set<String>>>

    /**
     * token and deviceModel may be null; the Boolean result tells the caller the outcome.
     */
    abstract suspend fun submitUserPushToken(
        deviceId: String,
        token: String?,
        deviceModel: String?,
    ): Boolean

    abstract fun updateOnlineStatus(
        deviceId: String,
        online: Boolean,
    )

    /**
     * Suspend counterpart of the per-device calls above, keyed by the same deviceId.
     */
    abstract suspend fun deletePushTokenAndUpdateOfflineStatus(deviceId: String)
    /**
     * The return type itself is nullable, so callers must handle getting no flow at all, as well
     * as the Boolean values it emits.
     */
    abstract fun intervalReloadEmailVerifiedState(): Flow<Boolean>?
    abstract fun isUserLogin(): Boolean
    abstract fun getUserProfile(): Flow<UserProfile?>
    abstract fun getPinnedApps(): Flow<List<PinApp>>
    abstract fun unpinApp(appId: String)
    abstract fun pinApp(appId: String)

    abstract fun uploadAvatar(profileImageFile: File): Flow<UploadProfileState>
    abstract fun downloadBundleFromFileName(
        fileName: String,
        outputFile: File,
    ): Flow<DownloadFileState>

    abstract fun updateUserLastName(lastName: String)
    abstract fun updateUserFirstName(firstName: String)
    abstract fun updateUserDisplayName(displayName: String)
}
