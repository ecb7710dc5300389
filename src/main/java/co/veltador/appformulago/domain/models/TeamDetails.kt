/*
 * Team record with an optional tenant id, name and logo URL; only id is required.
 */
package co.veltador.appformulago.domain.models

data class TeamDetails(
    val id: String,
    val tenantId: String?,
    val name: String?,
    val logoURL: String?,
)
