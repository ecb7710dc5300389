/*
 * Two Context helpers for the permission flow: one checks whether a permission is granted, and the
 * other builds and shows a cancelable alert dialog.
 */
package co.veltador.geofencing.permission

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * A null receiver counts as not granted, so callers can pass a Context that may be null; otherwise
 * the result is true only for PERMISSION_GRANTED.
 */
internal fun Context?.isPermissionAlreadyPermit(permission: String) : Boolean{
    if (this == null) return false
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}


/**
 * Builds, shows and returns the dialog. Only buttons with non-null text are added, and negativeText
 * becomes the negative button.
 */
internal fun Context.showAlertDialog(
    title: String? = null,
    message: String? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    onPositiveClicked: ((dialog: DialogInterface, which: Int) -> Unit)? = null,
    onNegativeClicked: ((dialog: DialogInterface, which: Int) -> Unit)? = null

): AlertDialog {
    val builder = AlertDialog.Builder(this)
    if (title != null)
        builder.setTitle(title)

    if (message != null)
        builder.setMessage(message)

    if (positiveText != null)
        // A button with text but no handler still closes the dialog when tapped, because the
        // lambda forwards the click only when a handler is given.
        builder.setPositiveButton(positiveText) { dialog, which ->
            onPositiveClicked?.invoke(dialog, which)
        }

    if (negativeText != null)
        builder.setNegativeButton(negativeText) { dialog, which ->
            onNegativeClicked?.invoke(dialog, which)
        }

    // Cancelable lets the back key close the dialog, and then neither click handler is called.
    builder.setCancelable(true)
    return builder.create().also {
        it.show()
    }
}
