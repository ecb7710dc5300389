/*
 * Signed out, or signed in with an optional email and a verification flag.
 */
package co.veltador.appformulago.domain.models

sealed class UserLoginState {
    object SignOut: UserLoginState()
    data class Login(val email: String?, val isEmailVerified: Boolean): UserLoginState()
}
