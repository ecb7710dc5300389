/*
 * Delivers RemoteMessage data bundles straight to a GoFirebaseMessagingService that Robolectric
 * creates, and inspects what it posts through the shadow NotificationManager. In the background,
 * each message becomes a notification. With requestPreview set, the notification's content intent
 * opens HomeActivity with the message's app, its team and the action "preview". While an activity
 * is resumed, a preview message starts HomeActivity at once and posts no notification.
 * signedInAsAda signs in and builds a fresh service before each test.
 */
package co.veltador.appformulago.presentation.service

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.core.os.bundleOf
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.presentation.home.HomeActivity
import co.veltador.appformulago.waitFor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.standin.FirebaseStandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNotificationManager

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GoFirebaseMessagingServiceTest {
    private lateinit var service: GoFirebaseMessagingService
    private lateinit var notifications: ShadowNotificationManager

    @Before
    fun signedInAsAda() {
        FirebaseStandIn.reset()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
        // create() runs the service's onCreate, so it is ready to receive messages.
        service = Robolectric.buildService(GoFirebaseMessagingService::class.java).create().get()
        notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    }

    @Test
    fun previewMessagesPostNotificationsThatOpenTheirOwnAppAndTeam() {
        // withIndex yields counts 0 and 1, so each wait holds until that message's notification
        // exists before the next message is sent.
        for ((count, appId) in listOf("app-1", "app-3").withIndex()) {
            service.onMessageReceived(RemoteMessage(bundleOf("appID" to appId, "teamID" to "team-1", "body" to "Ready", "requestPreview" to "true")))
            awaitMain { notifications.allNotifications.size > count }
        }

        // savedIntent is the Intent each PendingIntent was built from, which is what a tap would
        // start.
        val opened = notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
        // Each notification opens Home with its own app, not the extras of the one before.
        assertEquals(setOf("app-1", "app-3"), opened.map { it.getStringExtra("appId") }.toSet())
        opened.forEach {
            assertEquals("team-1" to "preview", it.getStringExtra("teamId") to it.getStringExtra("action"))
            assertEquals(HomeActivity::class.java.name, it.component?.className)
        }
    }

    @Test
    fun aPlainMessageShowsItsTextAndAForegroundPreviewOpensHomeAtOnce() {
        service.onMessageReceived(RemoteMessage(bundleOf("appID" to "app-2", "teamID" to "team-1", "body" to "Stock count due")))
        awaitMain { notifications.allNotifications.isNotEmpty() }
        val shown = shadowOf(notifications.allNotifications.single())
        // For app-2 the title is expected to be "Inventory" and the text to be the message body.
        assertEquals("Inventory" to "Stock count due", shown.contentTitle.toString() to shown.contentText.toString())

        // Any of the app's screens resumed puts the app in the foreground.
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        service.onMessageReceived(RemoteMessage(bundleOf("appID" to "app-1", "teamID" to "team-1", "body" to "Ready", "requestPreview" to "true")))
        // waitFor polls until an activity has been started and returns its intent.
        val home = waitFor { shadowOf(service.application).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertEquals(listOf("app-1", "team-1", "preview"), listOf("appId", "teamId", "action").map { home.getStringExtra(it) })
        // Still one notification, so the foreground preview posted nothing.
        assertEquals(1, notifications.allNotifications.size)
    }
}
