/*
 * Collects the ids of the given pinned apps into a set, dropping duplicate ids.
 */
package co.veltador.appformulago.presentation.home

import co.veltador.appformulago.domain.models.PinApp

internal class PinAppIdsMapper : suspend (List<PinApp>) -> Set<String> {

    override suspend fun invoke(pinnedApps: List<PinApp>): Set<String> {
        return pinnedApps.map(PinApp::id).toSet()
    }
}
