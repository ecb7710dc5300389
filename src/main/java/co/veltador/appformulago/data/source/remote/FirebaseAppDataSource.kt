/*
 * Serves a team's apps as live query streams and decides for each user which apps they may see; it
 * also keeps pinned shortcut apps in a local table. Each query path starts from the current-user
 * stream and reads the user's role in the team. For admins it then streams the whole apps
 * collection. For everyone else it joins per-user grants, group grants and internal apps with the
 * user's group ids before querying the matching documents. Snapshot listeners are wrapped in
 * callbackFlow and removed in awaitClose, so they live only while something collects them.
 * flatMapLatest drops the previous inner stream whenever the user, role or grants change.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.currentUserAsFlow
import co.veltador.appformulago.data.source.local.db.AppPinDao
import co.veltador.appformulago.data.source.local.db.models.AppPinEntity
import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.AppWithTeamId
import co.veltador.appformulago.domain.models.PinApp
import co.veltador.appformulago.domain.source.AppDataSource
import co.veltador.appformulago.domain.source.AuthDataSource

import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.ktx.snapshots
import com.google.firebase.ktx.Firebase

import javax.inject.Inject

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

/**
 * Takes the pin DAO for local shortcut storage and the auth source for the user's group ids;
 * authDataSource is internal rather than private, so code in the same module can reach it.
 */
class FirebaseAppDataSource @Inject constructor(
    private val appPinDao: AppPinDao,
    internal val authDataSource: AuthDataSource,
) : AppDataSource() {

    /**
     * For a non-admin the result is the union of three kinds of grant: an appUsers row naming the
     * user, an appUsersGroups row whose userIDs contains the user, and an internal app that shares
     * at least one group id with the user's groups in this team. Admins get every document in the
     * team's apps collection.
     */
    override fun getAppsByTeam(teamId: String, isOwnerTeam: Boolean): Flow<List<App>> {
        return currentUserAsFlow()
            .flatMapLatest { user ->
                if (user == null) {
                    // With no signed-in user the role becomes null, which takes the non-admin
                    // branch below; there, if Firebase.auth also has no current user, the result
                    // is an empty list.
                    return@flatMapLatest flowOf(null)
                }
                // The role is read live, so promoting or demoting the user switches between the
                // admin and non-admin streams through the next flatMapLatest.
                getUserTeamRole(user.uid, teamId)
            }
            .flatMapLatest { userTeamRole ->
                if (userTeamRole != TeamRole.ADMIN) {
                    // The uid is read here from Firebase.auth rather than from the emitted user;
                    // the three listeners below and the group lookup all filter on it.
                    val currentUserId = Firebase.auth.currentUser?.uid
                        ?: return@flatMapLatest flowOf(emptyList<App>())

                    // Lekérdezzük azokat az app azonosítókat, amelyekhez a felhasználó legalább egy AppUser-en keresztül kapcsolódik
                    val appUserFlow = callbackFlow<List<String>> {
                        val listener = db.collection("teams")
                            .document(teamId)
                            .collection("appUsers")
                            .whereEqualTo("userID", currentUserId)
                            .addSnapshotListener { snapshot, error ->
                                if (error != null) {
                                    // A listener error emits an empty list instead of closing the
                                    // flow, so combine keeps running and this source simply adds
                                    // no ids.
                                    trySend(emptyList())
                                    return@addSnapshotListener
                                }
                                // Turning the ids into a set removes repeated appID values, so two
                                // rows for app "a" give ["a"]; rows without an appID string are
                                // skipped.
                                val businessAppIds = snapshot?.documents
                                    ?.mapNotNull { it.getString("appID") }
                                    ?.toSet() ?: emptySet()

                                trySend(businessAppIds.toList())
                            }

                        awaitClose { listener.remove() }
                    }

                    // Group grants: any appUsersGroups document whose userIDs array contains the
                    // uid adds its appID.
                    val appUserGroupFlow = callbackFlow<List<String>> {
                        val groupListener = db.collection("teams")
                            .document(teamId)
                            .collection("appUsersGroups")
                            .whereArrayContains("userIDs", currentUserId)
                            .addSnapshotListener { snapshot, error ->
                                if (error != null) {
                                    trySend(emptyList())
                                    return@addSnapshotListener
                                }
                                val businessAppIds = snapshot?.documents
                                    ?.mapNotNull { it.getString("appID") }
                                    ?.toSet() ?: emptySet()

                                trySend(businessAppIds.toList())
                            }

                        awaitClose { groupListener.remove() }
                    }

                    // Emits each internal app's id with its groupIDs; a missing or non-list
                    // groupIDs becomes empty, so that app can never match a group below.
                    val internalAppWithGroupIdsFlow = callbackFlow<List<Pair<String, List<String>>>> {
                        val appsListener = db.collection("teams")
                            .document(teamId)
                            .collection("apps")
                            .whereEqualTo("type", "internal")
                            .addSnapshotListener { snapshot, error ->
                                if (error != null) {
                                    trySend(emptyList())
                                    return@addSnapshotListener
                                }
                                val internalApps = snapshot?.documents
                                    ?.mapNotNull { document ->
                                        document.id to (document.get("groupIDs") as? List<String> ?: emptyList())
                                    } ?: emptyList()

                                trySend(internalApps)
                            }

                        awaitClose { appsListener.remove() }
                    }


                    // combine waits until all four sources have emitted once, then recomputes on
                    // any change. An internal app qualifies if any of its group ids is in the
                    // user's groups for this team; for example, groupIDs [g1, g2] with user groups
                    // {g2} keeps the app. finalAppIds is built by list concatenation, so an id
                    // granted in several ways appears more than once.
                    combine(
                        appUserFlow,
                        appUserGroupFlow,
                        internalAppWithGroupIdsFlow,
                        authDataSource.getUserGroupIdSet(currentUserId, teamId),
                    ) { appUserIds,
                        appUserGroupIds,
                        internalAppIdWithGroups,
                        userGroups,
                        ->
                        val finalAppIds =
                            appUserIds + appUserGroupIds + internalAppIdWithGroups.mapNotNull { (appId, groupIds) ->
                                if (groupIds.any { it in userGroups[teamId].orEmpty() }) appId else null
                            }
                        // Returns an empty list early, so no whereIn query is built with no
                        // values.
                        if (finalAppIds.isEmpty()) {
                            flowOf(emptyList<App>())
                        } else {
                            // Lekérdezzük az alkalmazásokat
                            val appsQuery = db.collection("teams")
                                .document(teamId)
                                .collection("apps")
                                .whereIn(FieldPath.documentId(), finalAppIds)

                            // combine yields a new Flow on each emission; the trailing
                            // flatMapLatest switches to the newest one, which cancels the previous
                            // query's listener when the grants change. Documents that toApp
                            // rejects are dropped rather than failing the list.
                            appsQuery.snapshots().mapLatest { snapshot ->
                                snapshot.documents.mapNotNull { doc ->
                                    doc.toApp(teamId)
                                }
                            }
                        }
                    }.flatMapLatest { it }
                } else {
                    // Admin esetén minden alkalmazást lekérünk
                    val appsQuery = db.collection("teams")
                        .document(teamId)
                        .collection("apps")

                    // The admin branch has no per-user filter; every apps document that toApp
                    // accepts is returned.
                    appsQuery.snapshots().mapLatest { snapshot ->
                        snapshot.documents.mapNotNull { doc ->
                            doc.toApp(teamId)
                        }
                    }
                }
            }
    }

    /**
     * Streams the role string from users/{userId}/teams/{teamId}. A listener error, a missing
     * document or a non-string role all emit "unknown", which the callers' ADMIN comparison treats
     * as non-admin.
     */
    private fun getUserTeamRole(userId: String, teamId: String): Flow<String> = callbackFlow {
        val listener = db.collection("users")
            .document(userId)
            .collection("teams")
            .document(teamId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    trySend("unknown")
                    return@addSnapshotListener
                }
                trySend(snapshot?.data?.get("role") as? String ?: "unknown")
            }

        awaitClose { listener.remove() }
    }


    /**
     * Admins get the document directly. Others go through three checks in order, each reached only
     * when the previous query is empty: a direct appUsers row, then an appUsersGroups row
     * containing the uid, then an internal app that shares a group with the user. Each branch
     * catches stream errors and emits null. A missing or incomplete document also maps to null.
     */
    override fun getAppById(teamId: String, appId: String): Flow<App?> {
        return currentUserAsFlow().flatMapLatest { user ->
            if (user == null) {
                // With no signed-in user the stream emits a single null.
                return@flatMapLatest flowOf(null)
            }

            getUserTeamRole(user.uid, teamId)
                .flatMapLatest { role ->
                    if (role == TeamRole.ADMIN) {
                        // Admin vagyok → úgyis lekérem
                        db.collection("teams")
                            .document(teamId)
                            .collection("apps")
                            .document(appId)
                            .snapshots()
                            .map { snapshot -> snapshot.toApp(teamId) }
                            .catch { emit(null) }
                    } else {
                        // Ha nem admin, ellenőrzöm, hogy a user-hez van-e köze (appUser alapján)
                        db.collection("teams")
                            .document(teamId)
                            .collection("appUsers")
                            .whereEqualTo("appID", appId)
                            .whereEqualTo("userID", user.uid)
                            .limit(1)
                            .snapshots()
                            .flatMapLatest { appUserSnapshot ->
                                if (!appUserSnapshot.isEmpty) {
                                    // Van appUser → visszaadom az App-ot
                                    db.collection("teams")
                                        .document(teamId)
                                        .collection("apps")
                                        .document(appId)
                                        .snapshots()
                                        .map { snapshot -> snapshot.toApp(teamId) }
                                        .catch { emit(null) }
                                } else {
                                    // first() takes a single snapshot of the user's groups when
                                    // this branch starts. Group changes are therefore seen only
                                    // when the appUsers query emits again and the branch is
                                    // rebuilt.
                                    val groups = authDataSource.getUserGroupIdSet(user.uid, teamId).first()
                                    // Nincs appUser → ellenőrzöm az appUserGroup-ot is
                                    db.collection("teams")
                                        .document(teamId)
                                        .collection("appUsersGroups")
                                        .whereEqualTo("appID", appId)
                                        .whereArrayContains("userIDs", user.uid)
                                        .limit(1)
                                        .snapshots()
                                        .flatMapLatest { appUserGroupSnapshot ->
                                            if (!appUserGroupSnapshot.isEmpty) {
                                                db.collection("teams")
                                                    .document(teamId)
                                                    .collection("apps")
                                                    .document(appId)
                                                    .snapshots()
                                                    .map { snapshot ->
                                                        snapshot.toApp(teamId)
                                                    }
                                                    .catch { emit(null) }
                                            } else {
                                                // Belső app esetén a felhasználó csoportjai alapján
                                                db.collection("teams")
                                                    .document(teamId)
                                                    .collection("apps")
                                                    .document(appId)
                                                    .snapshots()
                                                    .map { snapshot ->
                                                        val groupIds = snapshot.get("groupIDs") as? List<String> ?: emptyList()
                                                        // Group overlap counts only for internal apps. For
                                                        // example, groupIDs [g1] with user groups {g1} and
                                                        // type "internal" return the App, while the same
                                                        // groups with any other type emit null.
                                                        if (snapshot.getString("type") == "internal" &&
                                                            groupIds.any { it in groups[teamId].orEmpty() }
                                                        ) {
                                                            snapshot.toApp(teamId)
                                                        } else {
                                                            null
                                                        }
                                                    }
                                                    .catch { emit(null) }
                                            }
                                        }
                                }
                            }
                    }
                }
        }
    }


    /**
     * Lists the team's internal apps whose groupIDs overlap the user's groups in this team. Each
     * is an AppWithTeamId that keeps the group set and the disallowGlobalAccess flag for callers.
     * With no signed-in user the result is an empty list.
     */
    override fun getAllInternalAppByTeamId(teamId: String, isOwnerTeam: Boolean): Flow<List<AppWithTeamId>> {
        return currentUserAsFlow()
            .flatMapLatest { user ->
                if (user == null) return@flatMapLatest flowOf(emptyList())

                val appsFlow = callbackFlow<List<AppWithTeamId>> {
                    val listener = db.collection("teams")
                        .document(teamId)
                        .collection("apps")
                        .addSnapshotListener { snapshot, error ->
                            if (error != null) {
                                // A listener error emits an empty list, so the combined result
                                // becomes empty until the next successful snapshot.
                                trySend(emptyList())
                                return@addSnapshotListener
                            }

                            // Documents missing creatorID or name, or whose type is not
                            // "internal", are skipped. disallowGlobalAccess defaults to false and
                            // groupIDs to empty.
                            val apps = snapshot?.documents?.mapNotNull { doc ->
                                val type = doc.data?.get("type") as? String
                                val logoURL = doc.data?.get("logoURL") as? String
                                val creatorId = doc.data?.get("creatorID") as? String ?: return@mapNotNull null
                                val name = doc.data?.get("name") as? String ?: return@mapNotNull null

                                if (type != "internal") return@mapNotNull null

                                val disallowGlobalAccess = doc.data?.get("disallowGlobalAccess") as? Boolean
                                val groupIds = doc.data?.get("groupIDs") as? List<String> ?: emptyList()

                                return@mapNotNull AppWithTeamId(
                                    teamId = teamId,
                                    appId = doc.id,
                                    title = name,
                                    logoURL = logoURL,
                                    disallowGlobalAccess = disallowGlobalAccess ?: false,
                                    groupIdsSet = groupIds.toSet(),
                                    creatorID = creatorId
                                )
                            } ?: emptyList()

                            trySend(apps)
                        }

                    awaitClose { listener.remove() }
                }

                val userGroupsFlow = authDataSource.getUserGroupIdSet(user.uid, teamId)

                // Recomputed whenever either the apps or the group map changes. An app with no
                // groupIDs has an empty intersection, so it is always filtered out.
                appsFlow.combine(userGroupsFlow) { apps, groups ->
                    apps.filter { app -> groups[teamId].orEmpty().intersect(app.groupIdsSet).isNotEmpty() }
                }
            }
    }

    /**
     * Writes the user's email onto their appUsers document under each given app, grouping the
     * inputs by team so the team reference is built once per team. The email falls back to the
     * first provider's email. With no user, no email or no uid, nothing is written.
     */
    override suspend fun syncUserEmailToApps(appWithTeamIds: List<AppWithTeamId>) {
        val user = Firebase.auth.currentUser ?: return
        val email = user.email ?: user.providerData.firstOrNull()?.email ?: return
        val uid = Firebase.auth.currentUser?.uid ?: return

        appWithTeamIds.groupBy { it.teamId }.forEach { (teamId, apps) ->
            val ref = db.collection("teams").document(teamId)

            apps.forEach { app ->
                runCatching {
                    // runCatching wraps each update, so an exception thrown while starting one
                    // app's update does not stop the loop over the rest.
                    ref.collection("apps")
                        .document(app.appId)
                        .collection("appUsers")
                        .document(uid)
                        .update(mapOf("email" to email))
                }
            }
        }
    }

    /**
     * Stores the pin keyed by appId, with the current time in milliseconds as createdAt.
     */
    override suspend fun pinnedShortCutApp(appId: String) {
        appPinDao.insert(
            AppPinEntity(
                id = appId,
                createdAt = System.currentTimeMillis()
            )
        )
    }

    override suspend fun unpinShortcutApp(appId: String) {
        appPinDao.delete(appId)
    }

    override fun getPinnedShortcutApps(): Flow<List<PinApp>> {
        // Each DAO emission is mapped by a new PinnedShortcutAppsMapper; mapLatest cancels an
        // unfinished mapping when a newer list arrives.
        return appPinDao.getAllPinApps().mapLatest { PinnedShortcutAppsMapper()(it) }
    }

    override suspend fun unpinAllShortcutApps() {
        appPinDao.deleteAll()
    }

    /**
     * Builds the App from the document's raw fields, as Firestore's toObject cannot: the model has no
     * no-argument constructor and several fields are named differently (type, groupIDs, auth.tenantID)
     * or come from the path (teamId). Null when a required field is missing or the document is gone.
     */
    private fun DocumentSnapshot.toApp(teamId: String): App? {
        val data = data ?: return null
        // Only creatorID, name and appDomainPrefix are required. A missing type is read as
        // "internal". tenantId comes from the nested auth map, so auth {tenantID: "t1"} gives
        // "t1". webHooks is always empty.
        return App(
            id = id,
            creatorID = data["creatorID"] as? String ?: return null,
            name = data["name"] as? String ?: return null,
            tenantId = (data["auth"] as? Map<*, *>)?.get("tenantID") as? String,
            teamId = teamId,
            logoURL = data["logoURL"] as? String,
            description = data["description"] as? String,
            appDomainPrefix = data["appDomainPrefix"] as? String ?: return null,
            accentColor = data["accentColor"] as? String,
            descriptorLastUpdatedAt = data["descriptorLastUpdatedAt"] as? String,
            webHooks = listOf(),
            appType = data["type"] as? String ?: "internal",
            authProviderConfig = data["authProviderConfig"] as? Map<String, Any> ?: mapOf(),
            disallowGlobalAccess = data["disallowGlobalAccess"] as? Boolean ?: false,
            groupIdsSet = (data["groupIDs"] as? List<String>)?.toSet() ?: setOf(),
        )
    }
}
