/*
 * Bridges Firebase callback APIs into coroutines: auth state and live Firestore queries as Flows,
 * one-shot reads and Task completion as suspend calls. Listener helpers register inside
 * callbackFlow and unregister in awaitClose when collection stops. Failures surface as null or
 * false rather than exceptions.
 */
package co.veltador.geofencing

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

fun userIdAsFlow(): Flow<FirebaseUser?> {
    return callbackFlow {
        // The listener fires on ID token changes, so the flow emits the user, or null, after
        // sign-in, sign-out or token refresh.
        val listener = FirebaseAuth.IdTokenListener { trySend(it.currentUser) }
        Firebase.auth.addIdTokenListener(listener)
        awaitClose { Firebase.auth.removeIdTokenListener(listener) }
    }.onStart {
        // This emits the current user before any callback, so collectors get a value immediately.
        emit(Firebase.auth.currentUser)
    }
}

suspend fun CollectionReference.awaitGet(): QuerySnapshot? = suspendCoroutine { continuation ->
    get().addOnSuccessListener {
        continuation.resume(it)
    }.addOnFailureListener {
        // A failed read resumes with null instead of throwing.
        continuation.resume(null)
    }

}

suspend fun CollectionReference.asFlow(): Flow<QuerySnapshot?> = callbackFlow {
    val listenerRegistration = addSnapshotListener { querySnapshot, exception ->
        if (exception == null) {
            trySend(querySnapshot)
        } else {
            // A listener error is sent as null, and the flow stays open for later snapshots.
            trySend(null)
        }
    }
    awaitClose {
        listenerRegistration.remove()
    }
}

suspend fun <T> Task<T>.awaitSuccess(): Boolean {
    return suspendCoroutine { continuation ->
        addOnSuccessListener {
            continuation.resume(true)
        }.addOnFailureListener {
            it.printStackTrace()
            // Failures are logged and reported as false, so callers only learn whether the task
            // succeeded.
            continuation.resume(false)
        }
    }
}

fun <T> T.toJson(): String =
    Gson().toJson(this)
