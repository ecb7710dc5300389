package co.veltador.appformulago.presentation.locked

/**
 * Possible states for the unlock button.
 *
 * Unlockable.
 * Disabled and showing countdown before it can be enabled again.
 */
sealed class UnlockButtonState {
    /**
     * Initial state, and the state restored once a lockout countdown reaches zero.
     */
    object Unlockable : UnlockButtonState()

    /**
     * @param timeLeftInMillisecondUntilEnabled time left until the button is enabled again
     */
    data class Disabled(val timeLeftInMillisecondUntilEnabled: Long) : UnlockButtonState()
}
