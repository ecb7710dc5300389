/*
 * Registers one high-importance notification channel and posts notifications on it; tapping a
 * notification opens the app's launch activity and dismisses it. On Android O and later,
 * createNotificationChannel has to run before showNotification for the notification to appear.
 * Each call to showNotification builds a fresh Notification through createNotification.
 */
package com.welmevik.alarm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlin.random.Random

private const val CHANNEL_ID = "local_notification_alert"

private const val CHANNEL_NAME = "Local Notification Alerts"

class AppNotificationChannel {
  companion object {
    fun createNotificationChannel(context: Context) {
      val notificationManager = NotificationManagerCompat.from(context)
      // Channels exist only from Android O. Creating a channel whose ID is already registered does
      // not add a second one.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(channel)
      }
    }

    fun showNotification(
      context: Context,
      title: String,
      message: String,
      notificationIconResId: Int,
      accentColor: Int,
    ) {
      val managerCompat = NotificationManagerCompat.from(context)
      // The random ID makes each notification appear alongside earlier ones instead of replacing
      // them. The ID is not kept, so it cannot be used to cancel that notification later.
      managerCompat.notify(
        Random.nextInt(),
        createNotification(context, title, message, notificationIconResId, accentColor),
      )
    }

    private fun createNotification(
      context: Context,
      title: String,
      message: String,
      notificationIconResId: Int,
      accentColor: Int,
    ): Notification {
      // This is null when the package has no launcher activity.
      val notificationIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
      val pendingIntent: PendingIntent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          // Every notification uses request code 0 with the same launch intent, so they all share
          // one PendingIntent.
          PendingIntent.getActivity(
            context, /* requestCode */
            0,
            notificationIntent,
            PendingIntent.FLAG_MUTABLE,
          )
        } else {
          PendingIntent.getActivity(
            context, /* requestCode */
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT,
          )
        }
      // setPriority governs devices before O; on O and later, the channel's IMPORTANCE_HIGH
      // governs instead.
      return NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(notificationIconResId)
        .setColor(accentColor)
        .setContentTitle(title)
        .setContentText(message)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory(NotificationCompat.CATEGORY_ALARM)
        .build()
    }
  }
}
