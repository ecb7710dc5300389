/*
 * Turns the signed-in user into a live stream of one Firestore app document at
 * teams/{teamId}/apps/{appId}, emitting an App or null. The user's group IDs come from the auth
 * data source. Each new group set restarts the snapshot listener through transformLatest, which
 * cancels the previous callbackFlow and so removes its registration. Each snapshot is mapped to an
 * App, or to null on errors, missing data, missing mandatory fields or a failed access check.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

/**
 * The returned lambda receives a user and emits into the caller's collector. An empty teamId or
 * appId, or no user, yields a single null and then completes.
 */
fun appByIdUserTransform(
    dataSource: FirebaseAppDataSource,
    teamId: String,
    appId: String
): suspend FlowCollector<App?>.(FirebaseUser?) -> Unit = { user ->
    // Runs again for every change of the signed-in user, so access to the app
    // always follows the current user and their groups.
    val userId = user?.uid
    val appFlow: Flow<App?> = if ((teamId != "") && (appId != "") && (userId != null)) {
        // The requirements exist, and there is a user to authenticate:
        // Perform a transformLatest on the user's groups within this team:
        val userGroupSetFlow = dataSource.authDataSource.getUserGroupIdSet(userId, teamId)

        userGroupSetFlow
            .transformLatest { userGroupSet ->
                emitAll(callbackFlow {
                    // onEvent is not a suspending function, so results go out through trySend
                    // instead of send.
                    val listener = object : EventListener<DocumentSnapshot> {
                        override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
                            if (error != null) { trySend(null); return }
                            // A missing or deleted document has null data, so the collector gets
                            // null instead of keeping a stale App.
                            if ((value == null) || (value.data == null)) { trySend(null); return }
                            val id = value.id
                            val type = value.data!!["type"] as? String
                            // Fields are read with safe casts, so a value of the wrong type counts
                            // as absent. A missing auth map becomes empty, which leaves tenantID
                            // null.
                            val authConfig =
                                value.data!!["auth"] as? Map<String, *> ?: emptyMap<String, Any>()
                            val tenantID: String? =
                                authConfig["tenantID"] as? String
                            // This return leaves only onEvent, after null is sent. The listener
                            // stays registered, so a later snapshot that has the name produces an
                            // App.
                            val name =
                                value.data!!["name"] as? String // Mandatory field
                                    ?:
                                run { trySend(null); return }
                            val logoURL = value.data!!["logoURL"] as? String
                            val accentColor = value.data!!["accentColor"] as? String
                            val appDomainPrefix =
                                value.data!!["appDomainPrefix"] as? String // Mandatory Field
                                    ?: run {
                                        trySend(null);return
                                    }
                            val creatorID =
                                value.data!!["creatorID"] as? String // Mandatory Field
                                    ?: run {
                                        trySend(null);return
                                    }
                            val description = value.data!!["description"] as? String
                            val descriptorLastUpdatedAt =
                                value.data!!["descriptorLastUpdatedAt"] as? String
                            val authProviderConfig =
                                value.data!!["authProviderConfig"] as? Map<String, Any>
                                    ?: emptyMap<String, Any>()
                            val disallowGlobalAccess =
                                value.data!!["disallowGlobalAccess"] as? Boolean
                            val groupIDs =
                                value.data!!["groupIDs"] as? List<String> ?: listOf()
                            // userGroupSet is keyed by team ID, and only the user's groups in this
                            // team count.
                            val groupIdSet = userGroupSet[teamId] ?: emptySet()

                            // Access is denied only when all three conditions hold. Example:
                            // creatorID "a", user "b", disallowGlobalAccess true, groupIDs [g1,
                            // g2] and user groups {g3} gives null. With {g2} instead, the App is
                            // sent. A missing disallowGlobalAccess never denies access.
                            if ((creatorID != userId) &&
                                (disallowGlobalAccess == true) &&
                                (
                                        (groupIDs.toSet().any { anID -> groupIdSet.contains(anID) }).not()
                                        )
                            ) {
                                trySend(null)
                            } else {
                                // type defaults to "internal" and disallowGlobalAccess to false,
                                // and webHooks is always empty here.
                                trySend(
                                    App(
                                        id = id,
                                        creatorID = creatorID,
                                        name = name,
                                        tenantId = tenantID,
                                        teamId = teamId,
                                        logoURL = logoURL,
                                        description = description,
                                        appDomainPrefix = appDomainPrefix,
                                        accentColor = accentColor,
                                        descriptorLastUpdatedAt = descriptorLastUpdatedAt,
                                        webHooks = listOf(),
                                        appType = type ?: "internal",
                                        authProviderConfig = authProviderConfig,
                                        disallowGlobalAccess = disallowGlobalAccess ?: false,
                                        groupIdsSet = groupIDs.toSet()
                                    )
                                )
                            }
                        }
                    }
                    val registration = dataSource.db
                        .collection("teams").document(teamId)
                        .collection("apps")
                        .document(appId)
                        .addSnapshotListener(listener)
                    // Keeps the callbackFlow open until its collector is cancelled, for example
                    // when a new group set arrives. Removing the registration then stops further
                    // Firestore callbacks.
                    awaitClose {
                        registration.remove()
                    }
                })
            }
    } else {
        // Emit 'null':
        flowOf(null)
    }
    emitAll(appFlow)
}
