package com.welmevik.localdb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One scheduled notification. Alarms carry the date; geofences the centre, radius and the
 * transitions that notify.
 */
@Entity(tableName = "scheduledNotifications")
data class NotificationEntity(
    @PrimaryKey val id: String,
    val title: String,
    val body: String,
    val date: String?,
    val latitude: Double?,
    val longitude: Double?,
    val radius: Float?,
    val notifyOnEntry: Boolean,
    val notifyOnExit: Boolean,
    val type: NotificationType
)
