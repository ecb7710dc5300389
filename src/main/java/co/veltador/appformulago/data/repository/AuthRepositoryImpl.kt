/*
 * Adapts the authentication data source to the domain AuthRepository, mostly by plain delegation.
 * Login state and sign-in results arrive as Flows and are converted into domain states here.
 * Profile, avatar upload, name updates, token and online-status calls pass straight through
 * unchanged. The class holds no state of its own, so any ordering rules between calls come from
 * the injected AuthDataSource.
 */
package co.veltador.appformulago.data.repository

import android.app.Activity
import android.content.Context

import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.models.UploadProfileState
import co.veltador.appformulago.domain.models.UserLoginState
import co.veltador.appformulago.domain.models.UserProfile
import co.veltador.appformulago.domain.models.toDomainState
import co.veltador.appformulago.domain.repository.AuthRepository
import co.veltador.appformulago.domain.source.AuthDataSource

import com.google.firebase.auth.AuthCredential

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest

class AuthRepositoryImpl @Inject constructor(
    private val authDataSource: AuthDataSource
) : AuthRepository {

    /**
     * Each user value from the auth-state stream becomes a domain state. mapLatest cancels an
     * unfinished mapping when a newer value arrives, so only the latest state is delivered.
     * flowOn(Dispatchers.IO) runs the upstream source and the mapping on the IO dispatcher, while
     * the collector keeps its own context.
     */
    override fun getUserLoginState(): Flow<UserLoginState> {
        return authDataSource.authStateChanged()
            .mapLatest {
                // A null user means nobody is signed in and maps to SignOut; otherwise the email
                // and the email-verified flag are copied into Login.
                it?.let { user ->
                    UserLoginState.Login(user.email, user.isEmailVerified)
                } ?: UserLoginState.SignOut
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * A one-off synchronous answer for callers that cannot suspend or collect the stream above.
     */
    override fun isUserLoginSync(): Boolean {
        return authDataSource.isUserLogin()
    }

    override fun signInEmail(email: String, password: String): Flow<SignInState> {
        return authDataSource.authWithEmail(email, password)
            .mapLatest {
                it.toDomainState()
            }
    }

    override fun signInMicrosoft(activity: Activity): Flow<SignInState> {
        return authDataSource.authWithMicrosoft(activity)
            .mapLatest {
                it.toDomainState()
            }
    }

    override fun signInCredential(authCredential: AuthCredential): Flow<SignInState> {
        return authDataSource.authWithCredential(authCredential)
            .mapLatest {
                it.toDomainState()
            }
    }

    override fun getUserProfile(): Flow<UserProfile?> {
        return authDataSource.getUserProfile()
    }

    override fun uploadAvatar(profileImageFile: File): Flow<UploadProfileState> {
        return authDataSource.uploadAvatar(profileImageFile)
    }

    /**
     * The name updates return Unit, so success or failure is not reported back to the caller
     * through this repository.
     */
    override fun updateUserFirstName(firstName: String) {
        authDataSource.updateUserFirstName(firstName)
    }

    override fun updateUserLastName(lastName: String) {
        authDataSource.updateUserLastName(lastName)
    }

    override fun updateUserDisplay(displayName: String) {
        authDataSource.updateUserDisplayName(displayName)
    }

    override suspend fun getFirebaseToken(): String? {
        return authDataSource.getFirebaseToken()
    }

    override fun updateOnlineStatus(deviceId: String, online: Boolean) {
        return authDataSource.updateOnlineStatus(deviceId, online)
    }

    override suspend fun submitUserPushToken(
        deviceId: String,
        token: String?,
        deviceModel: String?,
    ): Boolean {
        return authDataSource.submitUserPushToken(deviceId, token, deviceModel)
    }

    override suspend fun deletePushTokenAndUpdateOfflineStatus(deviceId: String) {
        return authDataSource.deletePushTokenAndUpdateOfflineStatus(deviceId)
    }

    override fun signOut(context: Context) {
        authDataSource.signOut(context)
    }
}
