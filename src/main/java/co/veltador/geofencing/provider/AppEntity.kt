/*
 * Holds one app's identity, display details and a Firestore collection reference for its webhooks.
 */
package co.veltador.geofencing.provider

import com.google.firebase.firestore.CollectionReference

data class AppEntity(val id: String, val creatorID: String, val name: String, val logoURL: String?,val description: String?, val descriptorLastUpdatedAt: String?, val webHooks: CollectionReference)
