/*
 * Ties an event type to a circular area given by latitude, longitude and radius.
 */
package co.veltador.appformulago.domain.models

data class Webhook(
    val id: String,
    val eventType: EventType,
    val eventName: String?,
    val eventDescription: String?,
    val latitude: Double,
    val longitude: Double,
    val radius: Double
)
