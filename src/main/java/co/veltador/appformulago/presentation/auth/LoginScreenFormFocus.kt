/*
 * Returns a callback that copies each focus change into the given state holder.
 */
package co.veltador.appformulago.presentation.auth

import androidx.compose.runtime.MutableState

fun LoginScreenFormFocus(
    isFormFocus: MutableState<Boolean>
) = { isFocus: Boolean ->
    isFormFocus.value = isFocus
}
