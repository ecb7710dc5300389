/*
 * Reports a permission as granted only when the context is non-null and checkSelfPermission
 * returns granted.
 */
package com.welrano

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

fun Context?.isPermissionAlreadyPermit(permission: String): Boolean {
    return (this != null
            && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
}
