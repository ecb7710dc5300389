/*
 * Builds a null-filled App array with one slot for each combined source flow, indexed like
 * flowArray.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App

import kotlinx.coroutines.flow.Flow

internal class CombinedAppsArrayFactory(private val flowArray: Array<out Flow<*>>) : () -> Array<App?> {
    override operator fun invoke(): Array<App?> = arrayOfNulls<App>(flowArray.size)
}
