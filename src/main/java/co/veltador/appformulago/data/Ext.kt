/*
 * Turns Firebase Auth and Firestore callback APIs into coroutines and flows, and adds small
 * helpers for the signed-in user, suspend-aware mapping and JSON serialization. One-shot results
 * use suspendCoroutine, and listeners use callbackFlow, which removes them when collection stops.
 */
package co.veltador.appformulago.data

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Emits the current user first through onStart, then again on each ID-token change. The listener
 * is removed when the collector cancels.
 */
fun currentUserAsFlow() = callbackFlow<FirebaseUser?> {
    val listener = FirebaseAuth.IdTokenListener { trySend(it.currentUser) }
    Firebase.auth.addIdTokenListener(listener)
    awaitClose { Firebase.auth.removeIdTokenListener(listener) }
}.onStart {
    emit(Firebase.auth.currentUser)
}

fun getCurrentUser() = Firebase.auth.currentUser

fun getCurrentUserId() = Firebase.auth.currentUser?.uid

fun getCurrentUserEmail() = Firebase.auth.currentUser?.let {
    // Falls back to the first linked provider's email, and gives null if neither has one.
    it.email ?: it.providerData.getOrNull(0)?.email
}

// Resumes with null when the query fails.
suspend fun CollectionReference.awaitGet() = suspendCoroutine<QuerySnapshot?> { c ->
    get().addOnSuccessListener { c.resume(it) }
        .addOnFailureListener { c.resume(null) }
}

/**
 * Errors are sent as null instead of closing the flow, so collectors must treat null as a failed
 * update.
 */
suspend fun CollectionReference.asFlow() = callbackFlow<QuerySnapshot?> {
    val listener = EventListener<QuerySnapshot> { snapshot, error ->
        if (error == null) trySend(snapshot) else trySend(null)
    }
    val registration = addSnapshotListener(listener)
    awaitClose { registration.remove() }
}

/**
 * Items whose transform returns null are dropped, and the rest keep their order.
 */
suspend inline fun <T, R : Any> Iterable<T>.mapNotNullSuspendable(transform: suspend (T) -> R?): List<R> {
    val list = ArrayList<R>()
    for (item in this) {
        transform(item)?.let { list.add(it) }
    }
    return list
}

suspend fun <T> Task<T>.awaitSuccess() = suspendCoroutine<Boolean> { c ->
    addOnSuccessListener { c.resume(true) }
        .addOnFailureListener {
            it.printStackTrace()
            c.resume(false)
        }
}

fun <T> T.toJson(): String {
    return Gson().toJson(this)
}
