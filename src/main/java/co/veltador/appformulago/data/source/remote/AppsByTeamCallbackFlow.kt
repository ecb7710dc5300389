/*
 * Turns a live Firestore listener on a team's apps subcollection into a producer for a
 * channel-backed flow. When invoked with a ProducerScope, it registers the listener. Each snapshot
 * is converted into a list of AppEntity, and the list is sent to the scope. The listener is
 * removed once the scope closes. Each entity holds only a reference to its webhooks subcollection,
 * not the loaded webhooks.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.models.AppEntity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class AppsByTeamCallbackFlow(
    private val source: FirebaseAppDataSource,
    private val teamId: String
): suspend (ProducerScope<List<AppEntity>>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<List<AppEntity>>) {
        val registration = source.db
            .collection("teams")
            .document(teamId)
            .collection("apps")
            .addSnapshotListener(EventListener<QuerySnapshot> { snapshot, e ->
                if (e != null) {
                    // A listener error sends an empty list rather than closing the channel, so
                    // collectors see an app list with no apps instead of an exception.
                    scope.trySend(listOf())
                    return@EventListener
                }
                val entities = mutableListOf<AppEntity>()
                // A null snapshot with no error also ends up sending an empty list.
                for (document in snapshot?.documents ?: listOf()) {
                    val id = document.id
                    val data = document.data ?: continue
                    // Only internal apps with all required fields are kept
                    if (data["type"] as? String != "internal") continue
                    val name = data["name"] as? String ?: continue
                    val logoURL = data["logoURL"] as? String
                    val creatorID = data["creatorID"] as? String ?: continue
                    // createdAt and updatedAt must be present as Timestamps for the app to be
                    // kept, but their values are not stored on the entity.
                    data["createdAt"] as? Timestamp ?: continue
                    data["updatedAt"] as? Timestamp ?: continue
                    val accentColor = data["accentColor"] as? String
                    val appDomainPrefix = data["appDomainPrefix"] as? String ?: continue
                    val description = data["description"] as? String
                    val descriptorLastUpdatedAt = data["descriptorLastUpdatedAt"] as? String
                    // Only a reference is taken here, so no read happens; the webhooks are
                    // listened to later, per app.
                    val webhooks = document.reference.collection("webhooks")
                    val authProvider = data["authProviderConfig"] as? Map<String, Any>
                        ?: mapOf()
                    val disallowGlobalAccess = data["disallowGlobalAccess"] as? Boolean
                    val groupIds = data["groupIDs"] as? List<String> ?: listOf()

                    entities.add(
                        AppEntity(
                            id = id,
                            creatorID = creatorID,
                            teamId = teamId,
                            name = name,
                            logoURL = logoURL,
                            description = description,
                            appDomainPrefix = appDomainPrefix,
                            accentColor = accentColor,
                            descriptorLastUpdatedAt = descriptorLastUpdatedAt,
                            webHooks = webhooks,
                            authConfigProvider = authProvider,
                            disallowGlobalAccess = disallowGlobalAccess,
                            groupIds = groupIds,
                        )
                    )
                }
                // The result of trySend is ignored, so a snapshot list is dropped if the channel
                // cannot accept it.
                scope.trySend(entities)
            })

        // Suspends the producer while the listener stays registered; removing the registration on
        // close stops further Firestore callbacks into a closed scope.
        scope.awaitClose {
            registration.remove()
        }
    }
}
