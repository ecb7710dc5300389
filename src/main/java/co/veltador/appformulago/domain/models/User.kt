/*
 * User record with a nullable email and a flag saying whether it is verified.
 */
package co.veltador.appformulago.domain.models

data class User(
    val id: String,
    val email: String?,
    val isEmailVerified: Boolean
)
