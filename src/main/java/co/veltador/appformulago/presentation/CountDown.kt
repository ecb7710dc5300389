package co.veltador.appformulago.presentation

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the milliseconds left of [totalMs], one value every [stepMs], and ends with 0.
 */
fun launchCountDownFlow(totalMs: Long, stepMs: Long): Flow<Long> = flow {
    var left = totalMs
    while (left > 0) {
        emit(left)
        delay(minOf(stepMs, left))
        left -= stepMs
    }
    emit(0L)
}
