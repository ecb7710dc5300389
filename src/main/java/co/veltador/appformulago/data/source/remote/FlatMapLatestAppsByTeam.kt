/*
 * Expands one list of AppEntity into a live stream of filtered App lists. For each entity, it
 * listens to that entity's webhooks collection and parses the webhook documents into Webhook
 * objects. Each batch of webhooks produces a rebuilt App. All per-app flows are combined into one
 * ordered list, which is then combined with the current user's group-id map through
 * AppsByTeamFilter. emitAll keeps the collector suspended for as long as that combined flow runs.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.asFlow
import co.veltador.appformulago.data.models.AppEntity
import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.models.EventType
import co.veltador.appformulago.domain.models.Webhook
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.*

class FlatMapLatestAppsByTeam(
    private val source: FirebaseAppDataSource,
    private val teamId: String
): suspend (FlowCollector<List<App>>, List<AppEntity>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<App>>, entities: List<AppEntity>) {
        // With no signed-in user, the group source is a single empty map, so the filter always
        // receives no groups.
        val groupsSetFlow = (Firebase.auth.currentUser?.uid?.let {
            source.authDataSource.getUserGroupIdSet(it, teamId)
        } ?: flowOf(mapOf()))

        // One flow per app that re-emits the app whenever its webhooks change
        val combinedFlow = entities.map { ent ->
            ent.webHooks.asFlow().mapLatest { snapshot ->
                val hooks = mutableListOf<Webhook>()
                // A null webhook snapshot still yields an empty list, so the app is emitted with
                // no webhooks instead of being held back.
                val docs = snapshot?.documents ?: return@mapLatest hooks
                for (webhook in docs) {
                    val webhookId = webhook.id
                    val data = webhook.data ?: continue
                    val hookEventType = data["eventType"] as? String ?: continue
                    // Only the ENTERING and LEAVING ids are accepted; any other eventType string
                    // skips that webhook.
                    val eventType = when (hookEventType) {
                        EventType.ENTERING.id -> EventType.ENTERING
                        EventType.LEAVING.id -> EventType.LEAVING
                        else -> null
                    } ?: continue
                    val eventName = data["eventName"] as? String
                    // Casting to Number accepts both integer and floating values, so a stored
                    // integer 4 becomes 4.0.
                    val latitude = (data["latitude"] as? Number)?.toDouble()
                        ?: continue
                    val longitude = (data["longitude"] as? Number)?.toDouble()
                        ?: continue
                    val radius = (data["radius"] as? Number)?.toDouble()
                        ?: continue
                    val eventDescription = data["eventDescription"] as? String

                    hooks.add(
                        Webhook(
                            id = webhookId,
                            eventType = eventType,
                            eventName = eventName,
                            eventDescription = eventDescription,
                            latitude = latitude,
                            longitude = longitude,
                            radius = radius
                        )
                    )
                }
                hooks
            }.mapLatest { webhooks ->
                App(
                    ent.id,
                    ent.creatorID,
                    ent.name,
                    null,
                    teamId,
                    ent.logoURL,
                    ent.description,
                    ent.appDomainPrefix,
                    ent.accentColor,
                    ent.descriptorLastUpdatedAt,
                    webhooks,
                    "internal",
                    ent.authConfigProvider,
                    ent.disallowGlobalAccess ?: false,
                    ent.groupIds.toSet()
                )
            }
        }
        // An empty entity list gets its own one-shot empty emission, so collectors still receive
        // an empty app list.
        val appsFlow = if (combinedFlow.isNotEmpty()) {
            // Emits only after every app's webhook flow has emitted once; list order follows entities.
            combine(combinedFlow) { it.toList() }
        } else {
            flowOf(listOf())
        }

        // Each new apps list or group map re-runs the filter with the latest value of both;
        // nothing is emitted until each side has emitted once.
        val outFlow = appsFlow.combine(groupsSetFlow, AppsByTeamFilter()::invoke)
        collector.emitAll(outFlow)
    }
}
