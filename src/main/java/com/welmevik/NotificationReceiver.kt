package com.welmevik

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingEvent
import com.welmevik.alarm.AppNotificationChannel
import com.welmevik.localdb.provideDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Target of the alarm and geofence PendingIntents of AlarmScheduler and GeofencingScheduler: posts
 * the stored notification for the intent's identifier, with the icon and colour the intent carries.
 * A geofencing error posts nothing.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val identifier = intent.getStringExtra("identifier") ?: return
        if (GeofencingEvent.fromIntent(intent)?.hasError() == true) return
        val iconResId = intent.getIntExtra("notificationIconResId", android.R.drawable.ic_lock_idle_alarm)
        val accentColor = intent.getIntExtra("notificationAccentColor", android.graphics.Color.BLUE)
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val notification = provideDatabase(context).notificationDao.getNotificationById(identifier)
                if (notification != null) {
                    AppNotificationChannel.showNotification(context, notification.title, notification.body, iconResId, accentColor)
                }
            } finally {
                pendingResult.finish()
            }
        }
    }
}
