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
                prefix = app.appDomainPrefix,
                accentColor = app.accentColor,
                descriptorLastUpdatedAt = app.descriptorLastUpdatedAt,
                teamId = team.id
            )
        }
    }
}
