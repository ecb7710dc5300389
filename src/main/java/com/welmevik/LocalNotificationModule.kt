/*
 * Bridges React Native calls to Android local notifications, either time-based alarms or geofence
 * alerts, and walks the user through the permissions each kind needs before anything is scheduled.
 * A call from JavaScript builds a NotificationEntity, parks it in pendingScheduleNotification and
 * starts a permission chain. For alarms the chain is exact alarms, then notifications; for
 * geofences it is fine location, then background location, then notifications. Each step either
 * asks for a permission and returns, leaving onRequestPermissionsResult or handleActivityResult to
 * resume the chain, or moves on to the next check. When every check passes, the pending entity
 * replaces any stored row with its id and goes to Scheduler; only one request is pending at a
 * time, so a new call overwrites an unfinished one.
 */
package com.welmevik

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import co.veltador.geofencing.permission.isPermissionAlreadyPermit
import co.veltador.geofencing.permission.showAlertDialog
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.welmevik.alarm.AppNotificationChannel
import com.welmevik.localdb.NotificationDB
import com.welmevik.localdb.NotificationEntity
import com.welmevik.localdb.NotificationType
import com.welmevik.localdb.provideDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Passes itself as the PermissionListener to requestPermissions, so every system permission result
 * for these request codes returns to onRequestPermissionsResult.
 */
class LocalNotificationModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext),
    PermissionListener, ActivityResultCallback {

    companion object {
        const val NAME = "LocalNotification"
        /**
         * These four codes tell the callbacks which step of the chain a result answers, so they
         * must stay distinct from each other.
         */
        const val REQUEST_CODE_NOTIFICATION = 0x29
        const val REQUEST_CODE_ALARM = 0x2A
        const val REQUEST_CODE_REQUEST_FINE = 0x2B
        const val REQUEST_CODE_REQUEST_BACKGROUND_LOCATION = 0x2C
        const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }

    private val notificationDB: NotificationDB = provideDatabase(reactContext.applicationContext)
    val notificationScheduler = Scheduler()
    /**
     * The single request waiting on permissions; it is written on the caller's thread or Main and
     * cleared from an IO coroutine, and a denial or a missing activity leaves it set until the
     * next schedule call replaces it.
     */
    private var pendingScheduleNotification: NotificationEntity? = null
    private var config: NotificationConfig = NotificationConfig()

    /**
     * Dialog texts are read from config each time a dialog is built, so a new config affects only
     * dialogs shown later, while icon and accent color go straight to the scheduler.
     */
    fun applyConfig(config: NotificationConfig) {
        this.config = config
        notificationScheduler.setNotificationIconResId(config.notificationIconResId)
        notificationScheduler.setNotificationAccentColor(config.notificationAccentColor)
    }

    override fun initialize() {
        super.initialize()
        // The channel is created when the module starts, before any notification can be scheduled
        // through it.
        AppNotificationChannel.createNotificationChannel(reactApplicationContext)
    }

    @ReactMethod
    fun scheduleNotification(title: String, body: String, identifier: String, date: String) {
        // An alarm entity carries the date string unchanged, with null location fields and both
        // entry and exit flags false.
        pendingScheduleNotification = NotificationEntity(
            identifier,
            title,
            body,
            date,
            null, null, null,
            false, false,
            NotificationType.ALARM
        )
        checkAlarmScheduleNotification()
    }

    @ReactMethod
    fun scheduleGeofenceNotification(
        title: String, body: String, identifier: String,
        latitude: Double, longitude: Double, radius: Float,
        notifyOnEntry: Boolean, notifyOnExit: Boolean
    ) {
        // Geofence checks run on Main because they may show alert dialogs.
        CoroutineScope(Dispatchers.Main).launch {
            pendingScheduleNotification = NotificationEntity(
                identifier, title, body, null,
                latitude, longitude, radius,
                notifyOnEntry, notifyOnExit,
                NotificationType.GEOFENCING
            )
            checkGeofencingPermissions()
        }
    }


    @ReactMethod
    fun cancelNotification(identifier: String) {
        // Database work is moved to the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch { cancelCurrentNotificationById(identifier) }
    }

    /**
     * Does nothing when no row exists for the id; the stored type tells the scheduler whether to
     * cancel an alarm or a geofence, and the row is deleted only after that cancel.
     */
    private suspend fun cancelCurrentNotificationById(identifier: String) {
        val data = notificationDB.notificationDao.getNotificationById(identifier) ?: return
        notificationScheduler.cancelNotification(reactApplicationContext, identifier, data.type)
        notificationDB.notificationDao.deleteScheduledNotification(identifier)
    }

    private fun checkGeofencingPermissions() {
        // Ask ACCESS_FINE_LOCATION first.
        if (!reactApplicationContext.isPermissionAlreadyPermit(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Without an activity the check stops silently and the request stays pending.
            val activity = currentActivity ?: return
            val title = config.locationPermissionDialogTitle
            // On Android 12+ the dialog shows a dedicated message about fine location.
            val message = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
                config.locationFinePermissionDialogMessage else config.locationPermissionDialogMessage
            // The deny button only closes the dialog, so nothing is scheduled and the chain ends
            // there.
            activity.showAlertDialog(
                title, message,
                config.allowButtonText, config.disableRequestPermissionText,
                { dialog, _ -> dialog.dismiss(); requestAccessFineLocationPermission() },
                { dialog, _ -> dialog.dismiss() }
            )
            return
        }
        // Fine location granted; on Android 10+ background location is requested separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && !reactApplicationContext.isPermissionAlreadyPermit(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        ) {
            requestBackgroundLocationAccess()
            return
        }
        checkPostNotificationPermission()
    }

    private fun requestAccessFineLocationPermission() {
        // The answer comes back to onRequestPermissionsResult with REQUEST_CODE_REQUEST_FINE; if
        // the activity cannot take permission requests, nothing is asked.
        val activity = currentActivity as? PermissionAwareActivity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_CODE_REQUEST_FINE, this
            )
        } else {
            activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_REQUEST_FINE, this)
        }
    }

    /**
     * Shows an explaining dialog before the system prompt; the result arrives under
     * REQUEST_CODE_REQUEST_BACKGROUND_LOCATION.
     */
    private fun requestBackgroundLocationAccess() {
        val activity = currentActivity ?: return
        activity.showAlertDialog(
            config.locationPermissionDialogTitle,
            config.locationPermissionDialogMessage,
            config.allowButtonText,
            config.disableRequestPermissionText,
            { dialog, _ ->
                dialog.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The activity is read again at click time, since it may have changed while
                    // the dialog was open.
                    val permissionActivity = currentActivity as? PermissionAwareActivity ?: return@showAlertDialog
                    permissionActivity.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        REQUEST_CODE_REQUEST_BACKGROUND_LOCATION, this
                    )
                }
            },
            { dialog, _ -> dialog.dismiss() }
        )
    }

    /**
     * Alarm chain: exact alarm access first, then POST_NOTIFICATIONS on Android 13+, then
     * scheduling; it returns early if the activity cannot take permission requests.
     */
    private fun checkAlarmScheduleNotification() {
        val permissionActivity = currentActivity as? PermissionAwareActivity ?: return
        if (!hasAlarmPermission()) {
            // Opens the system settings page for this package; the user's return is handled in
            // handleActivityResult under REQUEST_CODE_ALARM.
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                data = Uri.parse("package:${reactApplicationContext.applicationContext.packageName}")
            }
            Log.e("package", reactApplicationContext.applicationContext.packageName)
            currentActivity?.startActivityForResult(intent, REQUEST_CODE_ALARM)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            permissionActivity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionActivity.requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_CODE_NOTIFICATION, this
            )
            return
        }
        pendingScheduleNotification?.let { scheduleNotification(it) }
    }

    /**
     * Cancelling any entry with the same id first makes re-scheduling an id replace the old
     * notification instead of adding a second one.
     */
    private fun scheduleNotification(notificationEntity: NotificationEntity) {
        CoroutineScope(Dispatchers.IO).launch {
            cancelCurrentNotificationById(notificationEntity.id)
            notificationDB.notificationDao.saveScheduled(notificationEntity)
            notificationScheduler.scheduleNotification(reactApplicationContext, notificationEntity)
            // Runs on the IO thread after scheduling. Only this entity is cleared: a newer request
            // made meanwhile stays pending.
            if (pendingScheduleNotification === notificationEntity) pendingScheduleNotification = null
        }
    }

    /**
     * Last step of the geofence chain; both branches end by scheduling either now or after the
     * notification permission result.
     */
    private fun checkPostNotificationPermission() {
        val permissionActivity = currentActivity as? PermissionAwareActivity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            permissionActivity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionActivity.requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                REQUEST_CODE_NOTIFICATION, this
            )
        } else pendingScheduleNotification?.let { scheduleNotification(it) }
    }

    /**
     * Below Android 12 exact alarms need no grant, so for example API 30 returns true without
     * calling canScheduleExactAlarms.
     */
    private fun hasAlarmPermission(): Boolean =
        (reactApplicationContext.applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .let { Build.VERSION.SDK_INT < Build.VERSION_CODES.S || it.canScheduleExactAlarms() }

    /**
     * Every branch returns true; a denial shows a toast and leaves the request pending without
     * scheduling it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode == REQUEST_CODE_NOTIFICATION) {
            // The notification step proceeds only if every entry in grantResults is
            // PERMISSION_GRANTED.
            val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (allGranted) {
                pendingScheduleNotification?.let { scheduleNotification(it) }
            } else {
                Toast.makeText(currentActivity, "Permission denied", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        if (requestCode == REQUEST_CODE_REQUEST_FINE) {
            // The location outcomes are checked by asking the activity again rather than by
            // reading grantResults.
            val activity = currentActivity ?: return true
            if (activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Mirrors the second half of checkGeofencingPermissions so a fresh fine grant
                // continues with background location or notifications.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && !reactApplicationContext.isPermissionAlreadyPermit(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                ) {
                    requestBackgroundLocationAccess()
                } else checkPostNotificationPermission()
            } else {
                Toast.makeText(currentActivity, "Permission denied", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        if (requestCode == REQUEST_CODE_REQUEST_BACKGROUND_LOCATION) {
            val activity = currentActivity ?: return true
            if (activity.isPermissionAlreadyPermit(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                checkPostNotificationPermission()
            } else {
                Toast.makeText(currentActivity, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
        return true
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Any?) {
        Log.e("handle", "requestCode: $requestCode resultCode: $resultCode data: $data")
        // The result code is not trusted; exact alarm access is checked again, since the settings
        // screen reports no grant itself.
        if (requestCode == REQUEST_CODE_ALARM) {
            if (hasAlarmPermission()) {
                val activity = currentActivity as? PermissionAwareActivity ?: return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        REQUEST_CODE_NOTIFICATION, this
                    )
                } else {
                    pendingScheduleNotification?.let { scheduleNotification(it) }
                }
            } else {
                Toast.makeText(currentActivity, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * React Native exposes the module to JavaScript under this name.
     */
    override fun getName(): String = NAME
}
