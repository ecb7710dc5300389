/*
 * Drives a login screen: it checks email credentials locally, then turns each sign-in provider's
 * flow of SignInState values into APIBaseState values held in one shared state flow. Each sign-in
 * method launches a coroutine on the IO dispatcher that writes every emitted state into
 * _currentLoginState, which observers read through currentLoginState. Validation failures go
 * through handleError into the same flow.
 */
package co.veltador.appformulago.presentation.auth

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import androidx.lifecycle.viewModelScope
import co.veltador.appformulago.base.BaseViewModel
import co.veltador.appformulago.domain.models.SignInState
import co.veltador.appformulago.domain.usecase.IsUserLoginSync
import co.veltador.appformulago.domain.usecase.SignInEmail
import co.veltador.appformulago.domain.usecase.SignInGoogle
import co.veltador.appformulago.domain.usecase.SignInMicrosoft
import co.veltador.appformulago.presentation.APIBaseState
import co.veltador.appformulago.presentation.isEmailValid
import com.google.firebase.auth.AuthCredential
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val isUserLoginSync : IsUserLoginSync,
    private val signInEmail: SignInEmail,
    private val signInGoogle: SignInGoogle,
    private val signInMicrosoft: SignInMicrosoft
) : BaseViewModel() {
    /**
     * Starts as Initialized, and observers see only the latest value written by any sign-in path.
     */
    private val _currentLoginState = MutableStateFlow<APIBaseState>(APIBaseState.Initialized)
    val currentLoginState: Flow<APIBaseState> = _currentLoginState

    fun isUserLogin() = isUserLoginSync.check()

    fun signInEmail(email: String, password: String) {
        // Validation failures set Error without launching a coroutine, so no Loading state is
        // emitted for them.
        if (!isEmailValid(email)) {
            handleError(Exception("Email invalid"))
            return
        }
        // A five-character password is rejected here, while a six-character one passes.
        if (password.length < 6) {
            handleError(Exception("Password length must be atleast 6 characters"))
            return
        }
        // Each call launches its own collector, so overlapping sign-ins can interleave their
        // states in the shared flow.
        viewModelScope.launch(Dispatchers.IO) {
            signInEmail.call(email, password).collectLatest {
                _currentLoginState.value = it.toAPIState()
            }
        }
    }

    fun signInGoogle(googleAuthCredential: AuthCredential) {
        viewModelScope.launch(Dispatchers.IO) {
            signInGoogle.call(googleAuthCredential).collectLatest {
                _currentLoginState.value = it.toAPIState()
            }
        }
    }

    fun signInMicrosoft(activity: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            signInMicrosoft.call(activity).collectLatest {
                _currentLoginState.value = it.toAPIState()
            }
        }
    }

    /**
     * The when must cover every SignInState case.
     */
    private fun SignInState.toAPIState(): APIBaseState {
        return when (this) {
            is SignInState.Error -> APIBaseState.Error(err.message)
            SignInState.Loading -> APIBaseState.Loading
            SignInState.Success -> APIBaseState.Success
        }
    }

    /**
     * Replaces whatever state is current, including an in-progress Loading.
     */
    fun handleError(exception: Exception) {
        _currentLoginState.value = APIBaseState.Error(exception.message)
    }
}
