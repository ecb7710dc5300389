/*
 * Streams a team's apps from Firestore, each with a live list of its parsed webhooks. getApps
 * picks one of two snapshot-listener flows: every internal app of the team, or the single external
 * app named by injectedAppId. It then opens one webhook flow per app and combines them into one
 * list. Both loaders pass documents through parseAppEntity, which drops any document of the wrong
 * type or missing required fields, and flatMapLatest cancels and rebuilds the downstream listeners
 * on each new upstream value.
 */
package co.veltador.geofencing.provider

import co.veltador.geofencing.asFlow
import co.veltador.geofencing.repository.App
import co.veltador.geofencing.repository.AppRepository
import co.veltador.geofencing.repository.EventType
import co.veltador.geofencing.repository.Webhook
import co.veltador.geofencing.userIdAsFlow
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

class AppRepositoryProvider(
    private val injectedAppId: String
) : AppRepository() {

    override fun getApps(teamId: String): Flow<List<App>> {
        // The emitted user ID is ignored; each emission only restarts loading, so all listeners
        // are rebuilt when the user changes.
        return userIdAsFlow().flatMapLatest { _ ->
            when {
                // An empty injected ID selects all internal apps; any other value loads only that
                // one app, which must be typed "external".
                injectedAppId.isNullOrEmpty() -> loadInternalApps(teamId)
                else -> loadExternalApps(injectedAppId, teamId)
            }
        }.flatMapLatest { appEntities ->
            val appFlows = appEntities.map { appEntity ->
                appEntity.webHooks.asFlow().mapLatest { querySnapshot ->
                    querySnapshot?.documents?.mapNotNull { documentSnapshot ->
                        if (documentSnapshot == null) return@mapNotNull null
                        // Webhook documents without data are skipped, not reported.
                        val data = documentSnapshot.data ?: return@mapNotNull null

                        // Only the two known event type IDs are kept; a missing or unknown
                        // eventType drops the whole webhook.
                        val eventType = when (data["eventType"] as? String) {
                            EventType.ENTERING.id -> EventType.ENTERING
                            EventType.LEAVING.id -> EventType.LEAVING
                            else -> null
                        } ?: return@mapNotNull null

                        // Latitude, longitude and radius are required; the Number cast accepts
                        // whole or decimal values, so a stored 100 becomes 100.0.
                        Webhook(
                            id = documentSnapshot.id,
                            eventType = eventType,
                            eventName = data["eventName"] as? String,
                            eventDescription = data["eventDescription"] as? String,
                            latitude = (data["latitude"] as? Number)?.toDouble() ?: return@mapNotNull null,
                            longitude = (data["longitude"] as? Number)?.toDouble() ?: return@mapNotNull null,
                            radius = (data["radius"] as? Number)?.toDouble() ?: return@mapNotNull null
                        )
                    } ?: emptyList()
                }.mapLatest { webHooks ->
                    App(
                        id = appEntity.id,
                        creatorID = appEntity.creatorID,
                        name = appEntity.name,
                        logoURL = appEntity.logoURL,
                        description = appEntity.description,
                        descriptorLastUpdatedAt = appEntity.descriptorLastUpdatedAt,
                        webHooks = webHooks
                    )
                }
            }

            // With no apps there are no flows to combine, so a single empty list is emitted
            // instead.
            if (appFlows.isEmpty()) {
                flowOf(emptyList())
            } else {
                // Emits only after every app's webhook flow has emitted once, then again whenever
                // any of them changes; list order follows appEntities.
                combine(*appFlows.toTypedArray()) { it.toList() }
            }
        }
    }

    /**
     * Load all the apps of a team
     */
    internal fun loadInternalApps(teamId: String): Flow<List<AppEntity>> = callbackFlow {
        val reference = db.collection("teams").document(teamId).collection("apps")
        val registration = reference.addSnapshotListener { appsQuerySnapshot, error ->
            if (error != null) {
                // On a listener error an empty list is sent and the flow is not closed, so
                // collectors see no apps rather than a failure.
                trySend(listOf())
                return@addSnapshotListener
            }
            val appEntities: List<AppEntity> = appsQuerySnapshot?.documents?.mapNotNull {
                parseAppEntity(it, "internal")
            } ?: listOf()

            trySend(appEntities)
        }

        // callbackFlow requires awaitClose; it keeps the flow open until the collector cancels and
        // then removes the Firestore listener.
        awaitClose { registration.remove() }
    }

    /**
     * Load a specific app by its ID
     */
    internal fun loadExternalApps(appId: String, teamId: String): Flow<List<AppEntity>> = callbackFlow {
        val reference = db.collection("teams").document(teamId).collection("apps")
            .document(appId)
        val registration = reference.addSnapshotListener { appDocumentSnapshot, error ->
            if (error != null) {
                trySend(listOf())
                return@addSnapshotListener
            }
            // A missing document or one that fails parsing becomes an empty list.
            val appEntities: List<AppEntity>? = appDocumentSnapshot?.let {
                parseAppEntity(it, "external")
            }?.let {
                listOf(it)
            }

            trySend(appEntities ?: listOf())
        }

        awaitClose { registration.remove() }
    }

    /**
     * Parse the document snapshot for the AppEntity.
     *
     * Require it to match the expected FilterType.
     */
    private fun parseAppEntity(
        documentSnapshot: DocumentSnapshot,
        filterAppType: String
    ): AppEntity? {
        val id = documentSnapshot.id

        // If this document doesn't have data, we can't do anything.
        val data = documentSnapshot.data ?: return null

        // Only use entities matching the expected internality type.
        val type = data["type"] as? String
        // A document in the same collection with the other type is rejected, so internal and
        // external apps never mix.
        if (type != filterAppType) {
            return null
        }

        // Name is required.
        val name = data["name"] as? String ?: return null

        // The logo URL is optional.
        val logoURL = data["logoURL"] as? String

        // The creator ID is required; createdAt and updatedAt must be timestamps
        // but are otherwise unused.
        val creatorID = data["creatorID"] as? String ?: return null
        // Both timestamps must be present with the right type or the app is dropped, even though
        // their values are discarded.
        data["createdAt"] as? Timestamp ?: return null
        data["updatedAt"] as? Timestamp ?: return null

        // Load the other optional fields.
        val description = data["description"] as? String
        val descriptorLastUpdatedAt = data["descriptorLastUpdatedAt"] as? String

        // Fetch the webhooks collection.
        val webHookRef = documentSnapshot.reference.collection("webhooks")

        // webHooks holds only a collection reference; getApps turns it into a live flow later.
        return AppEntity(
            id = id,
            creatorID = creatorID,
            name = name,
            logoURL = logoURL,
            description = description,
            descriptorLastUpdatedAt = descriptorLastUpdatedAt,
            webHooks = webHookRef
        )
    }
}
