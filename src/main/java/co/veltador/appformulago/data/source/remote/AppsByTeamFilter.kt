package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

internal class AppsByTeamFilter {
	suspend operator fun invoke(
		apps: List<App>,
		userGroupsByTeam: Map<String, Set<String>>,
	): List<App> {
		// The signed-in user is read on each call, so results follow whoever is signed in at that
		// moment.
		val currentUser = Firebase.auth.currentUser
		val currentUserId = currentUser?.uid
		// An app is visible to its creator, to everyone when global access is allowed,
		// or otherwise to users sharing one of its groups within the app's team.
		return apps.filter { app ->
			val userGroupsInTeamSet = userGroupsByTeam[app.teamId] ?: emptySet()
			// A team absent from userGroupsByTeam gives no groups, so only the creator and global-access
			// tests can admit its apps.
			app.creatorID == currentUserId
					|| app.disallowGlobalAccess == false
					|| app.groupIdsSet.any { userGroupsInTeamSet.contains(it) }
		}
	}
}
