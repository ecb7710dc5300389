/*
 * Declares the sign-in and account surface: three sign-in routes that each stream SignInState,
 * profile reads and edits, avatar upload streaming UploadProfileState, sign-out, and per-device
 * push-token and online-status calls.
 */
package co.veltador.appformulago.domain.repository

import android.app.Activity
import android.content.Context
import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.models.UserLoginState
import co.veltador.appformulago.domain.models.UserProfile
import com.google.firebase.auth.AuthCredential
import java.io.File
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    fun getUserProfile(): Flow<UserProfile?>
    /**
     * These profile setters return nothing, so callers get no completion or failure signal from
     * them.
     */
    fun updateUserDisplay(displayName: String)
    fun updateUserFirstName(firstName: String)
    fun updateUserLastName(lastName: String)
    fun uploadAvatar(profileImageFile: File): Flow<UploadProfileState>
    fun signOut(context: Context)
    fun updateOnlineStatus(deviceId: String, online: Boolean)

    fun getUserLoginState(): Flow<UserLoginState>
    /**
     * Non-suspending, unlike getFirebaseToken, so it can be called outside a coroutine.
     */
    fun isUserLoginSync(): Boolean
    suspend fun getFirebaseToken(): String?

    fun signInCredential(authCredential: AuthCredential): Flow<SignInState>
    fun signInEmail(email: String, password: String): Flow<SignInState>
    fun signInMicrosoft(activity: Activity): Flow<SignInState>

    /**
     * Token and device model may be null; the device ID may not.
     */
    suspend fun submitUserPushToken(deviceId: String, token: String?, deviceModel: String?) : Boolean
    suspend fun deletePushTokenAndUpdateOfflineStatus(deviceId: String)
}
