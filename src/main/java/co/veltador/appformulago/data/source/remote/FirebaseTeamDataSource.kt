/*
 * Streams a user's teams and a team's details from Firestore as Kotlin Flows. Each method wraps a
 * snapshot listener in a callbackFlow and removes that listener in awaitClose when collection
 * stops. The two user-scoped methods read under users/{uid}/teams and rebuild their inner flow
 * whenever currentUserAsFlow emits. A listener error becomes an empty list or null instead of
 * ending the flow.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.currentUserAsFlow
import co.veltador.appformulago.domain.models.Team
import co.veltador.appformulago.domain.models.TeamDetails
import co.veltador.appformulago.domain.source.TeamDataSource
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.QuerySnapshot
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class FirebaseTeamDataSource @Inject constructor() : TeamDataSource() {
    /**
     * flatMapLatest cancels the previous user's inner flow when a new user value arrives, so its
     * listener is removed before the next one starts; a null user or uid yields one empty list.
     */
    override fun getTeams(): Flow<List<Team>> = currentUserAsFlow().flatMapLatest { user ->
        user?.uid?.let { uid ->
            callbackFlow {
                val listener = EventListener<QuerySnapshot> { snapshot, e ->
                    if (e != null) {
                        // Errors are reported as an empty list and the flow stays open, so
                        // collectors see failure the same way as having no teams.
                        trySend(emptyList())
                        return@EventListener
                    }
                    // Documents whose data is null are skipped. A name that is blank or not a
                    // String falls back, e.g. "  " becomes "Untitled Team".
                    val teams = snapshot?.documents?.mapNotNull { doc ->
                        doc.data?.let { data ->
                            Team(
                                id = doc.id,
                                name = (data["name"] as? String)?.takeIf { it.isNotBlank() } ?: "Untitled Team",
                                logoURL = data["logoURL"] as? String,
                                creator = (data["creator"] as? String) ?: "Unknown",
                                role = (data["role"] as? String) ?: "Unknown"
                            )
                        }
                    } ?: emptyList()
                    // trySend does not suspend inside the callback; if the channel buffer is full,
                    // this emission is dropped instead of blocking.
                    trySend(teams)
                }
                val firestoreListener = db.collection("users")
                    .document(uid)
                    .collection("teams")
                    .addSnapshotListener(listener)
                // This suspends until the collector cancels, then detaches the Firestore listener
                // so no callbacks arrive after the flow ends.
                awaitClose { firestoreListener.remove() }
            }
        } ?: flowOf(emptyList())
    }

    /**
     * A missing document (null data) and a listener error both emit null, so the two cases look
     * the same downstream.
     */
    override fun getTeam(teamId: String): Flow<Team?> = currentUserAsFlow().flatMapLatest { user ->
        user?.uid?.let { uid ->
            callbackFlow {
                val listener = EventListener<DocumentSnapshot> { snapshot, e ->
                    if (e != null) {
                        trySend(null)
                        return@EventListener
                    }
                    val team = snapshot?.let { doc ->
                        doc.data?.let { data ->
                            Team(
                                id = doc.id,
                                name = (data["name"] as? String)?.takeIf { it.isNotBlank() } ?: "Untitled Team",
                                logoURL = data["logoURL"] as? String,
                                creator = (data["creator"] as? String) ?: "Unknown",
                                role = (data["role"] as? String) ?: "Unknown"
                            )
                        }
                    }
                    trySend(team)
                }
                val firestoreListener = db.collection("users")
                    .document(uid)
                    .collection("teams")
                    .document(teamId)
                    .addSnapshotListener(listener)
                awaitClose { firestoreListener.remove() }
            }
        } ?: flowOf(null)
    }

    /**
     * Reads the top-level teams collection and does not depend on the signed-in user; an empty id
     * emits a single null without querying.
     */
    override fun getTeamInformation(teamId: String): Flow<TeamDetails?> = if (teamId.isEmpty()) {
        flowOf(null)
    } else {
        callbackFlow {
            val listener = EventListener<DocumentSnapshot> { snapshot, e ->
                if (e != null) {
                    trySend(null)
                    return@EventListener
                }
                val team = snapshot?.let { doc ->
                    doc.data?.let { data ->
                        TeamDetails(
                            id = teamId,
                            tenantId = (data["auth"] as? Map<*, *>)?.get("tenantID") as? String,
                            logoURL = data["logoURL"] as? String,
                            name = data["name"] as? String
                        )
                    }
                }
                trySend(team)
            }
            val firestoreListener = db.collection("teams").document(teamId).addSnapshotListener(listener)
            awaitClose { firestoreListener.remove() }
        }
    }
}
