package com.fenravia

/**
 * Told when the location permissions the map asked for are granted.
 */
interface AccessUserLocationCallback {
    fun onPermissionGranted()
}
