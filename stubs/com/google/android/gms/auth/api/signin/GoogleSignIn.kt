// Stand-in for Google Sign-In (play-services-auth, a sign-in service): the sign-in intent offers the
// stand-in's Google account (the first with provider google.com in its data); the
// intent handed back to getSignedInAccountFromIntent gives that account with an ID token that the
// stand-in FirebaseAuth accepts as a Google credential.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.standin.FirebaseStandIn
import com.google.firebase.standin.StandInTask

class GoogleSignInOptions private constructor(internal val serverClientId: String?) {
    class Builder(options: GoogleSignInOptions) {
        private var serverClientId = options.serverClientId
        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount internal constructor(val idToken: String?)

class GoogleSignInClient internal constructor(private val options: GoogleSignInOptions) {
    /** The account chooser; the account chosen in it comes back in the result intent (this same intent). */
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").apply {
            FirebaseAuth.pick("google.com")?.let { putExtra(ACCOUNT, it.email) }
            putExtra(CLIENT_ID, options.serverClientId)
        }

    fun signOut(): Task<Void> {
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.googleSignedIn = null }
        return StandInTask.done()
    }
}

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(options)

    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? =
        FirebaseStandIn.googleSignedIn?.let { account(it, null) }

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(ACCOUNT) ?: return StandInTask.failed(FirebaseException("12501: Sign in cancelled"))
        synchronized(FirebaseStandIn.lock) { FirebaseStandIn.googleSignedIn = email }
        return StandInTask.of(account(email, data.getStringExtra(CLIENT_ID)))
    }

    private fun account(email: String, clientId: String?): GoogleSignInAccount {
        val standInAccount = FirebaseStandIn.accounts.first { it.provider == "google.com" && it.email == email }
        val token = clientId?.let {
            FirebaseStandIn.jwt(mapOf("iss" to "https://accounts.google.com", "aud" to it, "sub" to standInAccount.uid, "email" to email, "email_verified" to true))
        }
        return GoogleSignInAccount(token)
    }
}

private const val ACCOUNT = "standin.google.account"
private const val CLIENT_ID = "standin.google.clientId"
