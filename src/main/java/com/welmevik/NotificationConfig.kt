/*
 * Holds the notification appearance settings and permission-dialog texts, each with a default, so
 * callers can override single values by name or through copy.
 */
package com.welmevik

/**
 * The icon is a drawable resource id and the accent is an ARGB color int.
 */
data class NotificationConfig(
    val notificationIconResId: Int = android.R.drawable.ic_lock_idle_alarm,
    val notificationAccentColor: Int = android.graphics.Color.BLUE,
    val locationPermissionDialogTitle: String = "Location permission required",
    val locationPermissionDialogMessage: String = "This app needs location permission as this is required  for geofencing to work.",
    val locationFinePermissionDialogMessage: String = "This app needs permission to access your background location for location reminders. Please allow Precise for accuracy.",
    val allowButtonText: String = "Allow access",
    val disableRequestPermissionText: String = "Dismiss"
)
