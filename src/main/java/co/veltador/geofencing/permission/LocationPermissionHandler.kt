/*
 * Runs the runtime location permission flow for a FragmentActivity. handleLocationPermission first
 * asks for fine location through an explanatory dialog, then, on Android Q and later, asks for
 * background location through a second dialog. Both dialogs launch one shared multi-permission
 * launcher, and the isRequestingBackgroundLocation flag tells its result callback which request it
 * is answering. Declining a dialog or a system prompt stores the current time, and that request
 * stays suppressed for 24 hours. Because the launcher is registered in a property initializer, the
 * handler must be built before the activity is started, and the callback must be set before
 * results arrive.
 */
package co.veltador.geofencing.permission

import android.Manifest
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import co.veltador.geofencing.AppConfig
import co.veltador.geofencing.ui.GeofencingBackgroundPermissionDialog
import co.veltador.geofencing.ui.GeofencingPrecisePermissionDialog
import java.util.concurrent.TimeUnit

internal class LocationPermissionHandler(
    private val activity: FragmentActivity,
    private val appConfig: AppConfig
) : PermissionHandler {

    private var permissionHandlerCallback: LocationHandlerCallback? = null
    /**
     * Set true just before the background prompt is launched and false after the fine prompt is
     * launched, so the shared result callback can tell the two rounds apart.
     */
    private var isRequestingBackgroundLocation = false

    /**
     * Ignores the result map and rereads the granted state from the activity, so a permission that
     * was granted earlier also counts.
     */
    private val requestPermissionCaller = activity.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Fine-location round that was granted: on Q and later with background still missing,
        // chain into the background dialog unless it is in its 24-hour pause, in which case no
        // callback fires.
        if (!isRequestingBackgroundLocation && activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                if (shouldShowRequestBackgroundLocation())
                    requestBackgroundLocationAccess()
            } else
                permissionHandlerCallback?.onLocationPermissionPermitted()

        } else {
            // Background round: a missing background grant on Q and later starts its 24-hour pause
            // and reports denial; otherwise the result counts as permitted.
            if (isRequestingBackgroundLocation) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    !activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                ) {
                    disableRequestBackgroundLocation()
                    permissionHandlerCallback?.onLocationPermissionDenied()
                } else
                    permissionHandlerCallback?.onLocationPermissionPermitted()
            } else {
                // Fine location was refused, so report denial and start the 24-hour pause for the
                // fine dialog.
                permissionHandlerCallback?.onLocationPermissionDenied()
                disableRequestAccessFineLocation()
            }
        }
    }

    fun setLocationRequestCallback(callback: LocationHandlerCallback) {
        this.permissionHandlerCallback = callback
    }

    private fun shouldShowRequestBackgroundLocation(): Boolean {
        val lastTimeShow = SharePreferenceUtils.getLong(
            activity,
            LAST_TIME_REQUEST_BACKGROUND_LOCATION_PREF,
            0L
        )

        // 0 is the default when nothing was stored, so a request that was never declined may
        // always be shown.
        if (lastTimeShow == 0L)
            return true

        return isValidLastTime(lastTimeShow)
    }

    private fun shouldShowRequestAccessFineLocation(): Boolean {
        val lastTimeShow = SharePreferenceUtils.getLong(
            activity,
            LAST_TIME_REQUEST_FINE_LOCATION_PREF,
            0L
        )

        if (lastTimeShow == 0L)
            return true

        return isValidLastTime(lastTimeShow)
    }

    // A declined request may be asked again only after 24 hours.
    private fun isValidLastTime(lastTimeShow: Long): Boolean {
        val now = System.currentTimeMillis()
        val diff = now - lastTimeShow

        // Example: after a decline at 10:00, at 09:59 the next day the diff is 23h59m and this is
        // false; from 10:00 onward it is true.
        return diff >= TimeUnit.HOURS.toMillis(24L)
    }

    private fun disableRequestAccessFineLocation() {
        SharePreferenceUtils.putLong(
            activity,
            LAST_TIME_REQUEST_FINE_LOCATION_PREF,
            System.currentTimeMillis()
        )
    }

    private fun disableRequestBackgroundLocation() {
        SharePreferenceUtils.putLong(
            activity,
            LAST_TIME_REQUEST_BACKGROUND_LOCATION_PREF,
            System.currentTimeMillis()
        )
    }

    /**
     * With fine location missing, shows the fine dialog unless it is paused or already showing.
     * With fine granted, moves on to background on Q and later. In every other case it returns
     * without firing any callback.
     */
    override fun handleLocationPermission() {
        if (!activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!shouldShowRequestAccessFineLocation())
                return

            // The dialog tag is the class simple name, so a second call while the dialog is
            // attached shows no duplicate.
            if (activity.supportFragmentManager.findFragmentByTag(
                    GeofencingPrecisePermissionDialog::class.simpleName
                ) != null
            ) return

            val appName = activity.getString(appConfig.appNameResId)
            GeofencingPrecisePermissionDialog.newInstance(
                appName,
                appConfig.injectedTeamId,
                appConfig.injectedAppId
            ).apply {
                onCloseClicked = {
                    dismiss()
                    disableRequestAccessFineLocation()
                }

                // launch returns at once, so the flag is already false when the result arrives. On
                // Q and later, coarse location is requested together with fine.
                onPositiveClicked = {
                    dismiss()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestPermissionCaller.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    } else {
                        requestPermissionCaller.launch(
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        )
                    }
                    isRequestingBackgroundLocation = false
                }

                // Not cancelable, so the dialog can leave only through its close or positive
                // action, and both of them dismiss it.
                isCancelable = false
            }.show(
                activity.supportFragmentManager,
                GeofencingPrecisePermissionDialog::class.simpleName
            )

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                if (!shouldShowRequestBackgroundLocation())
                    return

                requestBackgroundLocationAccess()
            }
        }
    }

    /**
     * Shows the background dialog unless one is already attached under the same tag. It is reached
     * both from handleLocationPermission and from the fine-location result.
     */
    override fun requestBackgroundLocationAccess() {
        if (activity.supportFragmentManager.findFragmentByTag(
                GeofencingBackgroundPermissionDialog::class.simpleName
            ) != null
        ) return

        val appName = activity.getString(appConfig.appNameResId)
        GeofencingBackgroundPermissionDialog.newInstance(
            appName,
            appConfig.injectedTeamId,
            appConfig.injectedAppId
        ).apply {
            onCloseClicked = {
                dismiss()
                disableRequestBackgroundLocation()
            }

            onPositiveClicked = {
                dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Below Q this action only dismisses the dialog, so no request is made and no
                    // result callback follows.
                    isRequestingBackgroundLocation = true
                    requestPermissionCaller.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    )
                }
            }

            isCancelable = false

        }.show(
            activity.supportFragmentManager,
            GeofencingBackgroundPermissionDialog::class.simpleName
        )
    }

}
