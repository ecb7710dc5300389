/*
 * Suspends while AppRepository removes the pin for the app with the given ID.
 */
package co.veltador.appformulago.domain.usecase

import co.veltador.appformulago.domain.repository.AppRepository
import javax.inject.Inject

class UnpinApp @Inject constructor(
    private val appRepository: AppRepository
) {

    suspend operator fun invoke(appId: String) {
        appRepository.unpinApp(appId)
    }
}
