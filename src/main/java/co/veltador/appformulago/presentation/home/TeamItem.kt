/*
 * Carries a team's id, optional name and logo URL, and role.
 */
package co.veltador.appformulago.presentation.home

data class TeamItem(
    val id: String,
    val name: String?,
    val brandUrl: String?,
    val role: String
)
