/*
 * Data record pairing an id with a Long creation time.
 */
package co.veltador.appformulago.domain.models

data class PinApp(
    val id: String,
    val createdAt: Long
)
