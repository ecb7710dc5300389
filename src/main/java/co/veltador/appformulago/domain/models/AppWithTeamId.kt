/*
 * Carries a lighter app summary: team, title, logo, creator and group access settings.
 */
package co.veltador.appformulago.domain.models

data class AppWithTeamId(
    val teamId: String,
    val appId: String,
    val title: String,
    val logoURL: String?,
    val disallowGlobalAccess: Boolean,
    val groupIdsSet: Set<String>,
    val creatorID: String
)
