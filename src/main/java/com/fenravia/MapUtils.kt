package com.fenravia

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * True when fine or coarse location is granted, either of which shows the user on the map.
 */
fun hasLocationPermissions(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

fun <T> doIfNotNull(value: T?, ifNotNull: (T) -> Unit, ifNull: () -> Unit) {
    if (value != null) ifNotNull(value) else ifNull()
}
