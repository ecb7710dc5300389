// Stand-in for firebase-firestore-ktx (not served): Firebase.firestore and the snapshots() flows of the
// stand-in Firestore, which emit the current snapshot and again after each write that changes it.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

fun Query.snapshots(): Flow<QuerySnapshot> = snapshotFlow(::addSnapshotListener)

fun DocumentReference.snapshots(): Flow<DocumentSnapshot> = snapshotFlow(::addSnapshotListener)

private fun <T : Any> snapshotFlow(listen: (EventListener<T>) -> ListenerRegistration): Flow<T> = callbackFlow {
    val registration = listen { value, error -> if (error != null) close(error) else if (value != null) trySend(value) }
    awaitClose { registration.remove() }
}
