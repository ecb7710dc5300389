/*
 * Converts stored pin rows into PinApp models, keeping each row's id and creation time in list
 * order.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.data.source.local.db.models.AppPinEntity
import co.veltador.appformulago.domain.models.PinApp

internal class PinnedShortcutAppsMapper {
	suspend operator fun invoke(appPinEntityList: List<AppPinEntity>): List<PinApp> =
		appPinEntityList.map { PinApp(id = it.id, createdAt = it.createdAt) }
}
