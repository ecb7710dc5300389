package co.veltador.appformulago.presentation.home

import co.veltador.appformulago.domain.models.App

/**
 * Every item is tagged with this mapper's team id; the order and count of apps are kept.
 */
internal class TeamAppItemsMapper(
    private val team: TeamItem
) : suspend (List<App>) -> List<AppItem> {

    override suspend fun invoke(apps: List<App>): List<AppItem> {
        return apps.map { app ->
            AppItem(
                id = app.id,
                title = app.name,
                logoUrl = app.logoURL,
                appBaseURL = app.appDomainPrefix,
                accentColor = app.accentColor,
                descriptorLastUpdatedAt = app.descriptorLastUpdatedAt,
                teamId = team.id
            )
        }
    }
}

/** The apps of one team as the home screen lists them; null while no team is chosen. */
typealias HomeAppsLoadingModel = List<AppItem>

suspend fun List<App>.mapAppsForTeam(team: TeamItem): HomeAppsLoadingModel = TeamAppItemsMapper(team)(this)
