package com.welmevik.localdb

/**
 * How a scheduled notification is triggered: by an alarm at a time of day, or by a geofence.
 */
enum class NotificationType {
    ALARM,
    GEOFENCING
}
