/*
 * Gives data sources lazily created Firestore, Auth, Storage and Messaging handles, plus suspend
 * helpers that turn the Auth access-token task and the Messaging token task into nullable strings.
 */
package co.veltador.appformulago.domain

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class BaseFirebaseDataSource : BaseDataSource() {
    /**
     * Each handle is created on first access through lazy, so a subclass never initializes a
     * service it does not touch.
     */
    val db: FirebaseFirestore by lazy{
        Firebase.firestore
    }
    val fbAuth: FirebaseAuth by lazy {
        Firebase.auth
    }
    val fbStorage: FirebaseStorage by lazy {
        Firebase.storage
    }

    protected val fbMessage: FirebaseMessaging by lazy {
        FirebaseMessaging.getInstance()
    }

    // Resumes with null when the token request fails.
    suspend fun getFirebaseToken(): String? {
        // Suspends until one listener resumes; passing true asks Auth to refresh the token rather
        // than reuse a cached one.
        return suspendCoroutine { cont ->
            fbAuth.getAccessToken(true).addOnFailureListener{
                cont.resume(null)
            }.addOnSuccessListener {
                // Any other result type gives null, and the token inside a result can itself be
                // null.
                if (it is GetTokenResult)
                    cont.resume(it.token)
                else
                    cont.resume(null)
            }
        }
    }

    // Resumes with null when the push token request fails.
    suspend fun getPushToken(): String? {
        // Suspends until the Messaging token task reports success or failure.
        return suspendCoroutine { cont ->
            fbMessage.getToken()
                .addOnFailureListener {
                    cont.resume(null)
                }
                .addOnSuccessListener { cont.resume(it) }
        }
    }
}
