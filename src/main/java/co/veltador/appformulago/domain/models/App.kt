/*
 * Holds one app's full record as an immutable value, including its owner, team, branding,
 * webhooks, auth provider settings and group-based access flags.
 */
package co.veltador.appformulago.domain.models

data class App(
    val id: String,
    val creatorID: String,
    val name: String,
    val tenantId: String?,
    val teamId: String,
    val logoURL: String?,
    val description: String?,
    val appDomainPrefix: String,
    val accentColor: String?,
    val descriptorLastUpdatedAt: String?,
    val webHooks: List<Webhook>,
    val appType: String,
    val authProviderConfig: Map<String, Any>,
    val disallowGlobalAccess: Boolean,
    val groupIdsSet: Set<String>
)
