/*
 * Team record whose name and logo URL may be null, while creator and role are required.
 */
package co.veltador.appformulago.domain.models

data class Team(
    val id: String,
    val name: String?,
    val logoURL: String?,
    val creator: String,
    val role: String
)
