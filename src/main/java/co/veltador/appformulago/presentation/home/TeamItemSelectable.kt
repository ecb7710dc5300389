/*
 * Team row data for the selection list, adding a selected flag.
 */
package co.veltador.appformulago.presentation.home

data class TeamItemSelectable(
    val id: String,
    val name: String?,
    val brandUrl: String?,
    val isSelected: Boolean,
    val role: String
)
