/*
 * Holds one app record: its ids, team and creator links, display settings, auth provider config,
 * group ids and a Firestore reference to its webhooks collection.
 */
package co.veltador.appformulago.data.models

import com.google.firebase.firestore.CollectionReference

data class AppEntity(
    val id: String,
    val creatorID: String,
    val teamId: String,
    val name: String,
    val logoURL: String?,
    val description: String?,
    val appDomainPrefix: String,
    val accentColor: String?,
    val descriptorLastUpdatedAt: String?,
    val webHooks: CollectionReference,
    val authConfigProvider: Map<String, Any>,
    val disallowGlobalAccess: Boolean?,
    val groupIds: List<String>,
)
