// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): accounts from
// the stand-in's data (FirebaseStandIn), email/password, Google-credential and Microsoft (OAuth
// provider) sign-in, ID tokens and their listeners, profile updates, reload and sign-out.
package com.google.firebase.auth

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.standin.FirebaseStandIn
import com.google.firebase.standin.StandInTask

class FirebaseAuth private constructor() {
    fun interface IdTokenListener {
        fun onIdTokenChanged(auth: FirebaseAuth)
    }

    val currentUser: FirebaseUser? get() = synchronized(FirebaseStandIn.lock) { FirebaseStandIn.currentUser }

    /** A provider sign-in survives here only across a process restart, which the stand-in never has. */
    val pendingAuthResult: Task<AuthResult>? get() = null

    /** The listener is called now with the current state, and again on each sign-in, sign-out and new token. */
    fun addIdTokenListener(listener: IdTokenListener) {
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.tokenListeners += listener }
        listener.onIdTokenChanged(this)
    }

    fun removeIdTokenListener(listener: IdTokenListener) {
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.tokenListeners -= listener }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = FirebaseStandIn.accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
        return when {
            !email.trim().matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> StandInTask.failed(
                FirebaseAuthInvalidCredentialsException("The email address is badly formatted.")
            )
            account == null -> StandInTask.failed(FirebaseAuthInvalidUserException(
                "There is no user record corresponding to this identifier. The user may have been deleted."
            ))
            account.password == null || account.password != password -> StandInTask.failed(FirebaseAuthInvalidCredentialsException(
                "The password is invalid or the user does not have a password."
            ))
            else -> signIn(account)
        }
    }

    /** Google credentials carry an ID token from the Google Sign-In stand-in; it names the Google account. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val claims = credential.idToken?.let { FirebaseStandIn.jwtClaims(it) }
        val account = FirebaseStandIn.accounts.firstOrNull {
            it.provider == credential.provider && claims?.get("iss") == "https://accounts.google.com" &&
                it.email.equals(claims["email"] as? String, ignoreCase = true)
        } ?: return StandInTask.failed(FirebaseAuthInvalidCredentialsException(
            "The supplied auth credential is malformed or has expired."
        ))
        return signIn(account)
    }

    /** The provider's web sign-in: the account picked there is the stand-in's first account of that provider. */
    fun startActivityForSignInWithProvider(activity: Activity, federatedAuthProvider: OAuthProvider): Task<AuthResult> {
        val account = pick(federatedAuthProvider.providerId) ?: return StandInTask.failed(
            FirebaseAuthException("The web operation was canceled by the user.")
        )
        return signIn(account)
    }

    fun signOut() {
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.currentUser = null }
        FirebaseStandIn.notifyTokenListeners()
    }

    /** The signed-in user's ID token; a forced refresh issues a new one and tells the ID token listeners. */
    fun getAccessToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val user = currentUser ?: return StandInTask.failed(
            FirebaseAuthException("Please sign in before trying to get a token.")
        )
        if (forceRefresh || user.tokenExpiresAt < System.currentTimeMillis()) {
            user.issueToken()
            FirebaseStandIn.notifyTokenListeners()
        }
        return StandInTask.of(GetTokenResult(user.idToken))
    }

    private fun signIn(account: FirebaseStandIn.Account): Task<AuthResult> {
        if (account.disabled) return StandInTask.failed(
            FirebaseAuthInvalidUserException("The user account has been disabled by an administrator.")
        )
        val signedIn = FirebaseUser(account)
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.currentUser = signedIn }
        FirebaseStandIn.notifyTokenListeners()
        return StandInTask.of(object : AuthResult { override val user = signedIn })
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        internal fun pick(provider: String) = FirebaseStandIn.accounts.firstOrNull { it.provider == provider }
    }
}

interface UserInfo {
    val uid: String
    val providerId: String
    val email: String?
}

/** The signed-in account as last loaded; [reload] reads the account again from the backend. */
class FirebaseUser internal constructor(private val account: FirebaseStandIn.Account) : UserInfo {
    override val uid = account.uid
    override val providerId = "firebase"
    override var email: String? = null; private set
    var isEmailVerified = false; private set
    var displayName: String? = null; private set
    internal var idToken = ""; private set
    internal var tokenExpiresAt = 0L; private set

    init { load(); issueToken() }

    private fun load() = synchronized(FirebaseStandIn.lock) {
        email = account.email; isEmailVerified = account.emailVerified
        displayName = account.displayName
    }

    internal fun issueToken() {
        val now = System.currentTimeMillis()
        tokenExpiresAt = now + 3_600_000
        idToken = FirebaseStandIn.jwt(mapOf(
            "iss" to "https://securetoken.google.com/standin", "sub" to uid, "user_id" to uid, "email" to email,
            "email_verified" to isEmailVerified, "iat" to now / 1000, "exp" to tokenExpiresAt / 1000,
            "firebase" to mapOf("sign_in_provider" to account.provider),
        ))
    }

    /** The "firebase" entry first, then the provider the account signs in with. */
    val providerData: List<UserInfo>
        get() = listOf(this, object : UserInfo {
            override val uid = account.uid
            override val providerId = account.provider
            override val email = this@FirebaseUser.email
        })

    fun reload(): Task<Void> {
        if (FirebaseStandIn.accounts.none { it === account }) return StandInTask.failed(FirebaseAuthInvalidUserException(
            "There is no user record corresponding to this identifier. The user may have been deleted."
        ))
        load()
        return StandInTask.done()
    }

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> {
        synchronized(FirebaseStandIn.lock) {
            if (request.displayNameSet) account.displayName = request.displayName
        }
        load()
        return StandInTask.done()
    }
}

interface AuthResult {
    val user: FirebaseUser?
}

class GetTokenResult internal constructor(val token: String?)

open class AuthCredential internal constructor(val provider: String, internal val idToken: String?)

object GoogleAuthProvider {
    const val PROVIDER_ID = "google.com"

    /**
     * The access token is dropped, so only an ID token can sign in here, unlike Firebase, which
     * accepts either token.
     */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(PROVIDER_ID, idToken)
}

class OAuthProvider private constructor(val providerId: String) {
    class Builder internal constructor(private val providerId: String) {
        /**
         * Scopes and custom parameters are ignored here, while Firebase passes them on to the
         * provider's sign-in page.
         */
        fun setScopes(scopes: List<String>) = this
        fun addCustomParameter(paramKey: String, paramValue: String) = this
        fun build() = OAuthProvider(providerId)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}

class UserProfileChangeRequest private constructor(
    val displayName: String?, internal val displayNameSet: Boolean,
) {
    class Builder {
        private var name: String? = null
        private var nameSet = false
        fun setDisplayName(displayName: String?) = apply { name = displayName; nameSet = true }
        /**
         * The photo URI is ignored, so no photo is ever stored, unlike Firebase, which updates the
         * user's photo URL.
         */
        fun setPhotoUri(photoUri: Uri?) = this
        fun build() = UserProfileChangeRequest(name, nameSet)
    }
}

open class FirebaseAuthException(message: String) : FirebaseException(message)
class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseAuthException(message)
class FirebaseAuthInvalidUserException(message: String) : FirebaseAuthException(message)
