/*
 * Streams the signed-in user's teams from Firestore as live lists. getTeams restarts on each user
 * id emission: with no user it emits an empty list, with an empty injected team id it follows the
 * user's teams subcollection and merges one listener per listed team, and otherwise it follows
 * only the injected team. Each callbackFlow removes its snapshot listener when collection stops.
 */
package co.veltador.geofencing.provider

import co.veltador.geofencing.repository.Team
import co.veltador.geofencing.repository.TeamRepository
import co.veltador.geofencing.userIdAsFlow
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

class TeamProvider(private val injectedTeamId: String) : TeamRepository() {

    /**
     * flatMapLatest cancels the previous user's flows, and so removes their listeners, whenever
     * the user id changes.
     */
    override fun getTeams(): Flow<List<Team>> = userIdAsFlow().flatMapLatest {
        val userId = it?.uid ?: return@flatMapLatest flowOf(listOf<Team>())
        return@flatMapLatest when (injectedTeamId.isEmpty()) {
            true -> loadTeamsForPrivate(userId)
            else -> loadTeamById(injectedTeamId).mapLatest { team ->
                if (team == null) listOf() else listOf(team)
            }
        }
    }

    /**
     * Emits a list of per-team flows each time membership changes; flatMapLatest then drops the
     * old team listeners and combines the new ones, so the result refreshes on membership and team
     * document changes alike.
     */
    private fun loadTeamsForPrivate(userId: String): Flow<List<Team>> = callbackFlow<List<Flow<Team?>>?> {
        val listener = db.collection("users")
            .document(userId)
            .collection("teams")
            .addSnapshotListener { querySnapshot, exception ->
                when (exception != null) {
                    // A listener error becomes an empty list instead of closing the flow.
                    true -> trySend(listOf())
                    false -> trySend(querySnapshot?.documents?.mapNotNull { documentSnapshot ->
                        loadTeamById(documentSnapshot.id)
                    })
                }
            }

        awaitClose { listener.remove() }
    }.flatMapLatest {
        when {
            // combine over an empty list emits nothing, so an explicit empty list is sent here.
            it.isNullOrEmpty() -> flowOf(listOf())
            else -> combine(it) { teams -> teams.filterNotNull() }
        }
    }

    private fun loadTeamById(teamId: String): Flow<Team?> = callbackFlow {
        val listener = db.collection("teams")
            .document(teamId)
            .addSnapshotListener { documentSnapshot, exception ->
                when (exception != null){
                    // Errors and documents without data both emit null, which the combine step
                    // filters out.
                    true -> trySend(null)
                    false -> trySend(documentSnapshot?.let { parseTeam(documentSnapshot = it) })
                }
            }

        awaitClose { listener.remove() }
    }

    private fun loadTeamsForExternal(userId: String, teamId: String): Flow<List<Team>> = callbackFlow {
        val listener = db.collection("users")
            .document(userId)
            .collection("teams")
            .document(teamId)
            .addSnapshotListener { documentSnapshot, exception ->
                when (exception != null) {
                    true -> {
                        trySend(listOf())
                    }
                    false -> trySend(
                        when {
                            // A missing or empty document yields an empty list, as does a document
                            // that fails to parse.
                            documentSnapshot == null || documentSnapshot.data == null -> listOf()
                            else -> parseTeam(documentSnapshot = documentSnapshot)?.let { team -> listOf(element = team) } ?: listOf()
                        }
                    )
                }
            }

        awaitClose { listener.remove() }
    }

    /**
     * For data {name: "  ", creator: null}, this gives name "Untitled Team" and creator "Unknown";
     * a snapshot with no data gives null.
     */
    private fun parseTeam(documentSnapshot: DocumentSnapshot): Team? {
        val data = documentSnapshot.data ?: return null
        return Team(
            id = documentSnapshot.id,
            name = (data["name"] as? String)?.takeIf { name -> name.isNotBlank() } ?: "Untitled Team",
            logoURL = data["logoURL"] as? String,
            creator = data["creator"] as? String ?: "Unknown",
            permissionLocationMonitoringContent = data["permissionLocationMonitoringContent"] as? String
        )
    }
}
