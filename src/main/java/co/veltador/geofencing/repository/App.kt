/*
 * Holds one app's record: its creator, optional display fields and the webhooks attached to it.
 */
package co.veltador.geofencing.repository

data class App(val id: String,
               val creatorID: String,
               val name: String,
               val logoURL: String?,
               val description: String?,
               val descriptorLastUpdatedAt: String?,
               val webHooks: List<Webhook>)
