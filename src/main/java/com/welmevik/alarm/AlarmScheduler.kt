/*
 * Schedules a one-shot wake-up alarm that fires NotificationReceiver at the time of day taken from
 * a stored notification's date, and cancels it again. scheduleAlarm and cancelNotification both
 * get their PendingIntent from createPendingIntent. That PendingIntent is keyed by the
 * identifier's hash, so a later call with the same identifier finds and replaces or cancels the
 * alarm set earlier. Only hour, minute and second of the stored instant are used, so the alarm
 * lands within the next 24 hours.
 */
package com.welmevik.alarm

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.welmevik.LocalNotificationModule
import com.welmevik.NotificationReceiver
import com.welmevik.localdb.NotificationEntity
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class AlarmScheduler {
  companion object {
    @SuppressLint("NewApi", "ScheduleExactAlarm")
    fun scheduleAlarm(
      context: Context,
      notificationEntity: NotificationEntity,
      notificationIconResId: Int,
      notificationAccentColor: Int,
    ) {
      // With no date the method returns before cancelling, so any alarm already set for this
      // identifier stays in place.
      val triggerDate = notificationEntity.date ?: return
      val pendingIntent =
        createPendingIntent(
          context,
          notificationEntity.id,
          notificationIconResId,
          notificationAccentColor,
        )
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      // The old alarm is cleared first, so it is removed even when a later step returns early or
      // no exact-alarm permission is granted.
      alarmManager.cancel(pendingIntent)

      val calendar = Calendar.getInstance()
      // The string is parsed as UTC. The Calendar built from it uses the device zone, so 14:30 UTC
      // on a UTC+2 device yields hour 16 and minute 30. A parse failure gives null rather than an
      // exception, and ends the method.
      val zoneDate =
        SimpleDateFormat(LocalNotificationModule.ISO_8601_DATE_FORMAT, java.util.Locale.ENGLISH)
          .apply { timeZone = TimeZone.getTimeZone("UTC") }
          .parse(triggerDate, ParsePosition(0))
          ?.let { date -> Calendar.getInstance().apply { time = date } } ?: return
      val scheduleTime =
        Calendar.getInstance().apply {
          set(Calendar.HOUR_OF_DAY, zoneDate.get(Calendar.HOUR_OF_DAY))
          set(Calendar.MINUTE, zoneDate.get(Calendar.MINUTE))
          set(Calendar.SECOND, zoneDate.get(Calendar.SECOND))
          set(Calendar.MILLISECOND, 0)
        }

      // If that time has passed today, it moves to tomorrow. At 17:00 local, 16:30 becomes 16:30
      // the next day.
      if (scheduleTime.timeInMillis < calendar.timeInMillis) {
        scheduleTime.add(Calendar.DATE, 1)
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Without the exact-alarm permission on Android S and later, nothing is scheduled and no
        // error is raised.
        if (alarmManager.canScheduleExactAlarms()) {
          alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            scheduleTime.timeInMillis,
            pendingIntent,
          )
        }
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // On M through R the alarm is inexact but still allowed to fire in Doze.
        alarmManager.setAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          scheduleTime.timeInMillis,
          pendingIntent,
        )
      } else {
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleTime.timeInMillis, pendingIntent)
      }
    }

    private fun createPendingIntent(
      context: Context,
      identifier: String,
      notificationIconResId: Int? = null,
      notificationAccentColor: Int? = null,
    ): PendingIntent {
      val receiverIntent =
        Intent(context, NotificationReceiver::class.java).apply {
          putExtra("identifier", identifier)
          putExtra("notificationIconResId", notificationIconResId)
          putExtra("notificationAccentColor", notificationAccentColor)
        }
      // Matching ignores extras, so the request code from the identifier's hash and the receiver
      // class are what link a new PendingIntent to the existing one.
      val requestCode = identifier.hashCode()
      return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.getBroadcast(
          context,
          requestCode,
          receiverIntent,
          PendingIntent.FLAG_MUTABLE,
        )
      } else {
        PendingIntent.getBroadcast(
          context,
          requestCode,
          receiverIntent,
          PendingIntent.FLAG_UPDATE_CURRENT,
        )
      }
    }

    /**
     * The icon and color only go into extras, which do not affect PendingIntent matching. Any
     * values therefore cancel the alarm scheduled for notificationId.
     */
    fun cancelNotification(
      context: Context,
      notificationId: String,
      notificationIconResId: Int,
      notificationAccentColor: Int,
    ) {
      val pendingIntent =
        createPendingIntent(context, notificationId, notificationIconResId, notificationAccentColor)

      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      alarmManager.cancel(pendingIntent)
    }
  }
}
