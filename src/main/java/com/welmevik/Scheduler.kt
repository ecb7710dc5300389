/*
 * Routes scheduling and cancellation to either the alarm scheduler or the geofence scheduler,
 * chosen by notification type, and passes along the icon and accent settings held on the instance.
 * The icon and accent start as a platform alarm icon and blue until the setters change them. Each
 * call reads the values current at that moment, so a setter affects only calls made after it.
 */
package com.welmevik

import android.content.Context
import com.welmevik.alarm.AlarmScheduler
import com.welmevik.geofencing.GeofencingScheduler
import com.welmevik.localdb.NotificationEntity
import com.welmevik.localdb.NotificationType

class Scheduler {

    private var notificationIconResId: Int = android.R.drawable.ic_lock_idle_alarm
    private var notificationAccentColor: Int =android.graphics.Color.BLUE
    fun scheduleNotification(context: Context, notificationEntity: NotificationEntity) {
        // Any type other than ALARM or GEOFENCING hits the empty else branch, so nothing is
        // scheduled and no error is raised.
        when (notificationEntity.type) {
            NotificationType.ALARM -> AlarmScheduler.scheduleAlarm(
                context,
                notificationEntity,
                notificationIconResId,
                notificationAccentColor
            )

            NotificationType.GEOFENCING -> GeofencingScheduler.scheduleGeofence(
                context,
                notificationEntity,
                notificationIconResId,
                notificationAccentColor
            )
            else -> {}
        }
    }

    fun cancelNotification(context: Context, notificationId: String, type: NotificationType) {
        when (type) {
            // Alarm cancellation also receives the icon and accent, while geofence cancellation
            // needs only the id.
            NotificationType.ALARM -> AlarmScheduler.cancelNotification(
                context, notificationId,
                notificationIconResId,
                notificationAccentColor
            )

            NotificationType.GEOFENCING -> GeofencingScheduler.cancelGeofencing(
                context,
                notificationId
            )
            else -> {}
        }
    }

    fun setNotificationIconResId(resId: Int) {
        notificationIconResId = resId
    }

    fun setNotificationAccentColor(color: Int) {
        notificationAccentColor = color
    }

}
