/*
 * Holds lock-screen state as two StateFlows: whether the app is locked, and whether the unlock
 * button is usable or counting down. A lockout error starts a countdown coroutine that disables
 * the button and makes it unlockable again when the time runs out. A successful auth clears the
 * lock. Only one countdown runs at a time, and onCleared cancels it.
 */
package co.veltador.appformulago.presentation.locked

import dagger.hilt.android.lifecycle.HiltViewModel
import co.veltador.appformulago.base.BaseViewModel
import co.veltador.appformulago.presentation.launchCountDownFlow
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class LockedViewModel @Inject constructor(

) : BaseViewModel() {

    internal val _unlockButtonState: MutableStateFlow<UnlockButtonState> =
        MutableStateFlow(value = UnlockButtonState.Unlockable)
    val unlockButtonState: StateFlow<UnlockButtonState>
        get() = _unlockButtonState

    private val _isAppLocked: MutableStateFlow<Boolean> =
        MutableStateFlow(value = true)
    val isAppLocked: StateFlow<Boolean>
        get() = _isAppLocked

    private var _unlockEnabledCountdownJob: Job? = null

    fun onLockoutErrorOccurred(lockoutTime: Long) =
        startCountdownUnlockEnabled(lockoutTime)

    fun onAuthSucceed() {
        _isAppLocked.value = false
    }

    private fun startCountdownUnlockEnabled(lockoutMillis: Long) {
        // Cancelling the previous job first keeps two countdowns from writing the button state at
        // once after repeated lockouts.
        _unlockEnabledCountdownJob?.cancel()
        // The job runs in its own CoroutineScope, not tied to the ViewModel, so onCleared must
        // cancel it explicitly.
        _unlockEnabledCountdownJob = CoroutineScope(Dispatchers.Default).launch {
            _unlockButtonState.value = UnlockButtonState.Disabled(lockoutMillis)
            // Counts down in 300 ms steps; the button unlocks when the countdown reaches zero.
            launchCountDownFlow(lockoutMillis, 300L).collectLatest { millisLeft: Long ->
                if (millisLeft == 0L) {
                    _unlockButtonState.value = UnlockButtonState.Unlockable
                } else {
                    _unlockButtonState.value = UnlockButtonState.Disabled(millisLeft)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        _unlockEnabledCountdownJob?.cancel()
        _unlockEnabledCountdownJob = null
    }
}
