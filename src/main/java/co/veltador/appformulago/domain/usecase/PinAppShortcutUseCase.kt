/*
 * Wraps the app repository's shortcut pinning: reading the pinned list, pinning or unpinning one
 * app by id, or clearing all of them.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.models.PinApp
import co.veltador.appformulago.domain.repository.AppRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class PinAppShortcutUseCase @Inject constructor(
    private val appRepository: AppRepository
) {
    /**
     * The getter asks the repository again on each access rather than holding one flow.
     */
    val allPinApps: Flow<List<PinApp>> get() = appRepository.getPinnedShortcutApps()


    suspend fun pinApp(appId: String) {
        appRepository.pinnedShortCutApp(appId)
    }

    suspend fun unPinApp(appId: String) {
        appRepository.unpinShortcutApp(appId)
    }

    suspend fun unpinAll() {
        appRepository.unpinAllShortcutApps()
    }
}
