/*
 * Keeps only apps the current Firebase user may see: apps they created, apps allowing global
 * access, or apps sharing a group with the user's groups in the app's team.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.AppWithTeamId
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

fun filterAccessibleApps(
    unfilteredApps: List<AppWithTeamId>,
    teamGroupIdSetsForTeams: Map<String, Set<String>>
): List<AppWithTeamId> {
    val uid = Firebase.auth.currentUser?.uid
    return unfilteredApps.filter { app ->
        val groups = teamGroupIdSetsForTeams[app.teamId] ?: emptySet()
        (app.creatorID == uid) || (!app.disallowGlobalAccess) ||
                (app.groupIdsSet.any { groups.contains(it) })
    }
}
