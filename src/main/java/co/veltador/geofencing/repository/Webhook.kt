/*
 * Pairs a webhook's event type with the point and radius of its area; name and description are
 * optional.
 */
package co.veltador.geofencing.repository

data class Webhook(val id: String,
                   val eventType: EventType,
                   val eventName: String?,
                   val eventDescription: String?,
                   val latitude: Double,
                   val longitude: Double,
                   val radius: Double)
