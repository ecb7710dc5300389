/*
 * Holds profile data; only the names and image URL are nullable.
 */
package co.veltador.appformulago.domain.models

data class UserProfile(
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val profileImageURL: String?,
    val createdAt: String,
    val emailAddress: String
)
