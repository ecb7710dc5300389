/*
 * Request body of WebhookServiceAPI.executeHook, carrying an id and an "at" string.
 */
package co.veltador.geofencing.service

data class ExecuteHookBody(val id: String, val at: String)
