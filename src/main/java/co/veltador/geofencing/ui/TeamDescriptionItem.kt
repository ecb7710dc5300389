/*
 * Models the adapter's rows: one team with an optional description, or a count of further entries.
 */
package co.veltador.geofencing.ui

sealed class TeamDescriptionItem {
    data class TeamDescription(val teamId: String, val teamName: String, val description: String?) : TeamDescriptionItem()
    data class MoreItem(val moreCount: Int) : TeamDescriptionItem()
}
