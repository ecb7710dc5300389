/*
 * Immutable set of texts for a location permission dialog: a title, two messages and two button
 * labels.
 */
package co.veltador.geofencing.permission

internal data class PermissionDialogConfig(
    val locationPermissionDialogTitle: String,
    val locationPermissionDialogMessage: String,
    val locationFinePermissionDialogMessage: String,
    val allowButtonText: String,
    val disableRequestPermissionText: String
)
