/*
 * Orders pinned apps ascending by createdAt through compareValues, which ranks a null below any
 * value.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.PinApp

internal class PinAppCreatedAtComparator : Comparator<PinApp> {
    override fun compare(first: PinApp, second: PinApp): Int {
        return compareValues(first.createdAt, second.createdAt)
    }
}
