package co.veltador.appformulago.presentation.home

/**
 * Convert domain team items into UI team items with selection flags.
 *
 * @param teamItems Full list of teams from the domain layer.
 * @param selectedTeamItem Currently selected team (may be null).
 */
fun selectableTeamItems(
    teamItems: List<TeamItem>,
    selectedTeamItem: TeamItem?
): List<TeamItemSelectable> {
    // Selection is matched by id only. A null selectedTeamItem leaves every item unselected.
    return teamItems.map { item ->
        TeamItemSelectable(
            id = item.id,
            name = item.name,
            brandUrl = item.brandUrl,
            isSelected = item.id == selectedTeamItem?.id,
            role = item.role
        )
    }
}
