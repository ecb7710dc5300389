package co.veltador.appformulago.presentation

/**
 * Describing the state of the API call
 */
sealed class APIBaseState {
    object Loading : APIBaseState()
    /**
     * Because equals never matches, any equality-based deduplication treats each Error as new.
     */
    data class Error(val message: String?) : APIBaseState() {

        // Never equal to another instance, even with the same message
        override fun equals(other: Any?): Boolean {
            return false
        }
    }
    object Initialized : APIBaseState()
    object Success : APIBaseState()
}
