/*
 * Registers Google Play services geofences that fire NotificationReceiver when the device enters
 * or leaves a notification's circular region. scheduleGeofence builds the geofence list from the
 * entity and creates a broadcast PendingIntent keyed by the id's hash. It then removes whatever
 * was registered with that PendingIntent and adds the new list. cancelGeofencing rebuilds an
 * equivalent PendingIntent to remove the geofences. Removal works by PendingIntent, so it drops
 * both the entry and the exit geofence for an id at once.
 */
package com.welmevik.geofencing

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.welmevik.NotificationReceiver
import com.welmevik.localdb.NotificationEntity
import com.welmevik.localdb.NotificationType

class GeofencingScheduler {
  companion object {
    @SuppressLint("NewApi", "MissingPermission")
    fun scheduleGeofence(
      context: Context,
      notificationEntity: NotificationEntity,
      notificationIconResId: Int,
      notificationAccentColor: Int,
    ) {
      val geofencingClient = LocationServices.getGeofencingClient(context)
      val geofenceList = buildGeofences(notificationEntity)
      val geofencingPendingIntent =
        PendingIntent.getBroadcast(
          context,
          notificationEntity.id.hashCode(), // requestCode
          Intent(context, NotificationReceiver::class.java).apply {
            putExtra("identifier", notificationEntity.id)
            putExtra("notificationIconResId", notificationIconResId)
            putExtra("notificationAccentColor", notificationAccentColor)
          },
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Geofencing adds the transition details to the intent when it fires, so on S and
            // later the PendingIntent must be mutable.
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
          } else {
            PendingIntent.FLAG_UPDATE_CURRENT
          },
        )
      // Removal comes before the empty check. An entity that no longer yields geofences therefore
      // clears the ones registered before.
      geofencingClient.removeGeofences(geofencingPendingIntent)
      if (geofenceList.isEmpty()) {
        return
      }

      // Failures are only logged; the caller is not told whether registration succeeded.
      val geofenceTask =
        geofencingClient
          .addGeofences(getGeofencingRequest(geofenceList), geofencingPendingIntent)
          .addOnFailureListener {
            it.printStackTrace()
            Log.e("scheduleGeofencing", "error " + it.message)
          }

      geofenceTask.addOnSuccessListener { Log.e("scheduleGeofencing", "success " + geofenceList.size) }
    }

    private fun getGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest =
      GeofencingRequest.Builder()
        .apply {
          // No initial trigger for geofences the device is already in
          setInitialTrigger(0)
          addGeofences(geofenceList)
        }
        .build()

    /** Builds the geofence for the alert. */
    private fun buildGeofences(notificationEntity: NotificationEntity): List<Geofence> {
      // Alarm-type entities, and entities missing latitude, longitude or radius, produce an empty
      // list. scheduleGeofence then only removes old geofences.
      if (notificationEntity.type == NotificationType.ALARM) return listOf()
      val latitude = notificationEntity.latitude ?: return listOf()
      val longitude = notificationEntity.longitude ?: return listOf()
      val radius = notificationEntity.radius ?: return listOf()
      val list = mutableListOf<Geofence>()
      // An entity can yield zero, one or two geofences: one for entry and one for exit, both on
      // the same circle.
      if (notificationEntity.notifyOnEntry) {
        list.add(
          createGeofence(notificationEntity.id, latitude, longitude, radius, Geofence.GEOFENCE_TRANSITION_ENTER)
        )
      }
      if (notificationEntity.notifyOnExit) {
        list.add(
          createGeofence(
            notificationEntity.id,
            latitude,
            longitude,
            radius,
            Geofence.GEOFENCE_TRANSITION_EXIT,
          )
        )
      }
      return list
    }

    private fun createGeofence(
      identifier: String,
      latitude: Double,
      longitude: Double,
      radius: Float,
      transitionType: Int,
    ): Geofence =
      Geofence.Builder()
        .setRequestId("$identifier@$transitionType")
        .setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setCircularRegion(latitude, longitude, radius)
        .setLoiteringDelay(0)
        .setNotificationResponsiveness(0)
        .setTransitionTypes(transitionType)
        .build()

    /**
     * The intent has no extras, but it still matches the PendingIntent from scheduleGeofence,
     * because matching uses the request code and receiver class and ignores extras.
     */
    fun cancelGeofencing(context: Context, identifier: String) {
      val geofencingClient = LocationServices.getGeofencingClient(context)
      val geofencingPendingIntent =
        PendingIntent.getBroadcast(
          context,
          identifier.hashCode(), // requestCode
          Intent(context, NotificationReceiver::class.java),
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
          } else {
            PendingIntent.FLAG_UPDATE_CURRENT
          },
        )
      geofencingClient.removeGeofences(geofencingPendingIntent)
    }
  }
}
