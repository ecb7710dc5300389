/*
 * Robolectric tests for the local notification module, driven through a React session and checked
 * against the shadow alarm and notification managers and the geofences DeviceLocation records. A
 * timed notification needs a round trip for exact-alarm permission. The module first starts the
 * system settings screen and sets the alarm only after the package is handed the activity result.
 * That alarm's PendingIntent later posts the notification. Results appear asynchronously, so each
 * step polls with awaitMain before asserting. Other cases cover a malformed date, a geofence that
 * fires on entry and goes away on cancel, and a denied notification permission.
 */
package com.welmevik

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import co.veltador.appformulago.newarchitecture.RnSession
import co.veltador.appformulago.newarchitecture.RnTestApp
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.runMain
import com.google.android.gms.location.DeviceLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = RnTestApp::class)
class LocalNotificationModuleTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own session, module and
     * shadows.
     */
    private val rn = RnSession()
    private val module = rn.context.getNativeModule(LocalNotificationModule::class.java)!!
    private val alarms = shadowOf(rn.activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(rn.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun tearDown() {
        // Clears what a test left in DeviceLocation, such as the geofence added below, so it
        // cannot reach the next test.
        DeviceLocation.reset()
    }

    /**
     * Reads each posted notification's title from the android.title extra, the key
     * Notification.EXTRA_TITLE names.
     */
    private fun postedTitles() = notifications.allNotifications.map { it.extras.getCharSequence("android.title").toString() }

    @Test
    fun alarmWaitsForTheExactAlarmSettingThenFiresItsNotification() {
        // Notification permission is granted up front, so the exact-alarm setting is the only gate
        // left.
        shadowOf(rn.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        module.scheduleNotification("Standup", "Daily meeting", "standup", "2026-12-16T08:30:00.000Z")
        // While exact alarms are not allowed, the module opens the system screen that asks for
        // them and sets no alarm yet.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(rn.activity).nextStartedActivityForResult.intent.action)

        // Allowing exact alarms before the result is delivered lets the module's retry succeed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The host activity hands its results to the package, as HomeActivity does.
        rn.instance.packages.filterIsInstance<LocalNotificationPackage>().single()
            .handleActivityResult(LocalNotificationModule.REQUEST_CODE_ALARM, Activity.RESULT_OK, null)
        // The alarm is set some time after the result is handled, hence the wait.
        awaitMain { alarms.peekNextScheduledAlarm() != null }

        val alarm = alarms.peekNextScheduledAlarm()!!
        // The expected instant is parsed as UTC, and both calendars then read hour and minute in
        // the default zone. For 08:30Z in a UTC+1 zone, both sides give 9 * 60 + 30 = 570.
        val expected = Calendar.getInstance().apply {
            time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse("2026-12-16T08:30:00.000Z")!!
        }
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(expected.get(Calendar.HOUR_OF_DAY) * 60 + expected.get(Calendar.MINUTE), at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE))

        // Sending the alarm's PendingIntent delivers what the alarm would on firing, and that must
        // post the notification.
        alarm.operation!!.send()
        awaitMain { postedTitles().isNotEmpty() }
        assertEquals(listOf("Standup"), postedTitles())
    }

    @Test
    fun aMalformedDateSchedulesNothingAndAGoodOneStillDoes() {
        val crashes = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // A bad date must not crash any thread, so uncaught exceptions are collected here instead
        // of ending the run. The list is locked because other threads may add to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        shadowOf(rn.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        try {
            module.scheduleNotification("Standup", "Daily meeting", "standup", "tomorrow 9am")
            // Stops waiting on the first crash, or once the module's pendingScheduleNotification
            // field is cleared, showing that the bad request was dealt with.
            awaitMain { synchronized(crashes) { crashes.isNotEmpty() } || ReflectionHelpers.getField<Any?>(module, "pendingScheduleNotification") == null }
            assertEquals(emptyList<Throwable>(), crashes)
            assertNull(alarms.peekNextScheduledAlarm())

            // A valid request afterwards must still set an alarm, so a failed parse must not leave
            // the module stuck.
            module.scheduleNotification("Standup", "Daily meeting", "standup", "2026-12-16T08:30:00.000Z")
            awaitMain { alarms.peekNextScheduledAlarm() != null }
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests keep
            // normal crash reporting.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun geofenceNotifiesOnEntryAndIsRemovedWhenCancelled() {
        shadowOf(rn.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        module.scheduleGeofenceNotification("Office", "You arrived", "office", 48.85, 2.35, 200f, true, false)
        // Waits until the module has registered exactly one geofence, whose request ID for the ID
        // office is office@1.
        awaitMain { DeviceLocation.geofences().map { it.requestId } == listOf("office@1") }

        // Moving 0.0001 degrees in each direction is about 13 m from the centre, well inside the
        // 200 m radius, so this counts as an entry.
        DeviceLocation.set(48.8501, 2.3501)
        awaitMain { postedTitles().isNotEmpty() }
        assertEquals(listOf("Office"), postedTitles())

        // Cancelling by the plain ID also removes the geofence registered under office@1.
        module.cancelNotification("office")
        awaitMain { DeviceLocation.geofences().isEmpty() }
    }

    @Test
    fun deniedNotificationPermissionSchedulesNothing() {
        // POST_NOTIFICATIONS is not granted here, so the module asks for it, and the denied result
        // below must end the request.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        module.scheduleNotification("Standup", "Daily meeting", "standup", "2026-12-16T08:30:00.000Z")
        rn.activity.onRequestPermissionsResult(LocalNotificationModule.REQUEST_CODE_NOTIFICATION,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast())
        // Gives delayed work time to run, so an alarm set late would still be caught by the check
        // below.
        runMain(200)
        assertNull(alarms.peekNextScheduledAlarm())
    }
}
