/*
 * Gives each repository lazily created Firestore and Firebase Auth handles, plus a suspending call
 * that asks for a force-refreshed access token.
 */
package co.veltador.geofencing.repository

import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class BaseFirebaseRepository {
    /**
     * Created on first access rather than when the repository is constructed.
     */
    protected val db by lazy {
        Firebase.firestore
    }

    protected val fbAuth by lazy {
        Firebase.auth
    }

    // Resolves to null when the token request fails
    suspend fun getFirebaseToken(): String? {
        // Turns the callback-based task into a suspension, so the caller waits for whichever
        // listener fires.
        val tokenResult = suspendCoroutine<GetTokenResult?> {
            fbAuth.getAccessToken(true)
                .addOnFailureListener { _ -> it.resume(null) }
                .addOnSuccessListener { result -> it.resume(result) }
        }
        // A result that holds no token also gives null.
        return tokenResult?.token
    }
}
