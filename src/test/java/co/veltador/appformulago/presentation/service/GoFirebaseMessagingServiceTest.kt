package co.veltador.appformulago.presentation.service

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.core.os.bundleOf
import co.veltador.appformulago.presentation.home.HomeActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.standin.FirebaseStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GoFirebaseMessagingServiceTest {

    @Test
    fun previewMessagesPostNotificationsThatOpenTheirOwnAppAndTeam() {
        FirebaseStandIn.reset()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "robolectric-device")
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
        val service = Robolectric.buildService(GoFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        for ((count, appId) in listOf("app-1", "app-3").withIndex()) {
            service.onMessageReceived(RemoteMessage(bundleOf("appID" to appId, "teamID" to "team-1", "body" to "Ready", "requestPreview" to "true")))
            var waited = 0
            while (notifications.allNotifications.size <= count && waited++ < 200) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }

        val opened = notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }
        // Each notification opens Home with its own app, not the extras of the one before.
        assertEquals(setOf("app-1", "app-3"), opened.map { it.getStringExtra("appId") }.toSet())
        opened.forEach {
            assertEquals("team-1" to "preview", it.getStringExtra("teamId") to it.getStringExtra("action"))
            assertEquals(HomeActivity::class.java.name, it.component?.className)
        }
    }
}
