/*
 * Called as a function, this pins the app with the given id through the app repository.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.AppRepository
import javax.inject.Inject

class PinAnApp @Inject constructor(
    private val appRepository: AppRepository
) {
    suspend operator fun invoke(appId: String) {
        appRepository.pinApp(appId)
    }
}
