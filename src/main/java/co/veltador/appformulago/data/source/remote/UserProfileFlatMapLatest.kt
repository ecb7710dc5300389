/*
 * Turns a user into a live stream of their profile. A null user yields a single null. Otherwise a
 * snapshot listener on the user's document in users turns each document change into a UserProfile.
 * The name comes from the document when it has one and otherwise from the auth account's display
 * name. A listener error emits null, and the listener is removed when collection stops.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.User
import co.veltador.appformulago.domain.models.UserProfile
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class UserProfileFlatMapLatest(private val source: FirebaseAuthDataSource) {
    suspend fun FlowCollector<UserProfile?>.transform(user: User?) {
        emitAll(
            when (user) {
                // A null user emits one null, and the inner flow completes.
                null -> flowOf(null)
                else -> callbackFlow {
                    val listener = object : EventListener<DocumentSnapshot> {
                        override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
                            // A listen error is sent as a null profile, and the flow itself is not
                            // closed.
                            if (error != null) {
                                trySend(null)
                            } else {
                                // Without a profile document, the name comes from the auth account
                                if (snapshot == null || snapshot.data == null) {
                                    val displayName = source.fbAuth.currentUser?.displayName
                                    // The name is split on single spaces. For example, "First
                                    // Middle Last" gives firstName "First", and removing that
                                    // first match and trimming gives lastName "Middle Last". A
                                    // one-word name gives an empty lastName, and a null display
                                    // name leaves both names null.
                                    val firstName = displayName?.split(" ")?.getOrNull(0)
                                    trySend(
                                        UserProfile(
                                            id = user.id,
                                            firstName = firstName,
                                            lastName = displayName?.replaceFirst(firstName ?: "", "")?.trim(),
                                            profileImageURL = null,
                                            createdAt = "",
                                            emailAddress = user.email ?: ""
                                        )
                                    )
                                } else {
                                    trySend(
                                        snapshot.data?.let {
                                            // A string displayName in the document wins over the
                                            // auth name, and the safe casts turn non-string fields
                                            // into fallbacks or null.
                                            val displayName = (it["displayName"] as? String) ?: source.fbAuth.currentUser?.displayName
                                            val firstName = displayName?.split(" ")?.getOrNull(0)
                                            UserProfile(
                                                id = snapshot.id,
                                                firstName = firstName,
                                                lastName = displayName?.replaceFirst(firstName ?: "", "")?.trim(),
                                                profileImageURL = it["profileImageURL"] as? String,
                                                createdAt = (it["createdAt"] as? String) ?: "",
                                                emailAddress = user.email ?: ""
                                            )
                                        }
                                    )
                                }
                            }
                        }
                    }

                    // Listens to the document keyed by user.id, and each change, including a
                    // missing document, produces one emission.
                    val registration = source.db.collection("users").document(user.id)
                        .addSnapshotListener(listener)
                    // Keeps the flow open until cancellation, then removes the listener so no
                    // snapshots arrive after collection ends.
                    awaitClose { registration.remove() }
                }
            }
        )
    }
}
