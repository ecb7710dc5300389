package co.veltador.geofencing

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.data.di.ServiceModule
import co.veltador.appformulago.goOnline
import co.veltador.appformulago.newProcessWorkManager
import co.veltador.appformulago.waitFor
import co.veltador.devserver.DevServer
import co.veltador.geofencing.permission.LAST_TIME_REQUEST_FINE_LOCATION_PREF
import co.veltador.geofencing.permission.LocationPermissionHandler
import co.veltador.geofencing.permission.SharePreferenceUtils
import co.veltador.geofencing.provider.AppHookProvider
import co.veltador.geofencing.ui.GeofencingPrecisePermissionDialog
import com.google.android.gms.location.DeviceLocation
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.google.firebase.standin.FirebaseStandIn
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class GeofencingTest {
    private val app by lazy { ApplicationProvider.getApplicationContext<Application>() }
    private val webhookApi = ServiceModule.provideWebserviceAPI()
    private val hooks by lazy { AppHookProvider(app, webhookApi) }

    @Before
    fun setUp() {
        FirebaseStandIn.reset()
        DeviceLocation.reset()
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "device-1")
        // A new process: the preference helper binds its editor to this run's preferences again.
        ReflectionHelpers.setStaticField(SharePreferenceUtils::class.java, "mEditor", null)
        // The trigger worker runs in the app's own WorkManager, built by MainApplication's configuration.
        newProcessWorkManager()
        Firebase.auth.signInWithEmailAndPassword("ada@example.com", "secret123")
    }

    /** The geofencing manager as HomeActivity builds and starts it. */
    private fun startManager(): GeofencingServiceManager {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val manager = GeofencingServiceManager(controller.get(), AppConfig(co.veltador.appformulago.R.string.branch_label, "", ""), webhookApi)
        controller.start().resume()
        manager.onActivityCreated()
        return manager
    }

    private fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    @Test
    fun syncRegistersTheSeededHookAsAGeofenceAndKeepsIt() {
        grantLocation()
        val manager = startManager()

        val fence = waitFor { DeviceLocation.geofences().singleOrNull() }
        assertEquals("wh-1@app-1", fence.requestId)
        assertEquals(47.4979 to 19.0402, fence.latitude to fence.longitude)
        assertEquals(150f, fence.radius)
        val hook = waitFor { runBlocking { hooks.getAppHookByHookId("wh-1", "app-1") } }
        assertEquals("team-1", hook.teamId)

        // The hook goes away upstream: its geofence is removed on the next sync.
        FirebaseStandIn.documents.remove("teams/team-1/apps/app-1/webhooks/wh-1")
        manager.onActivityDestroy()
        startManager()
        waitFor { DeviceLocation.geofences().isEmpty().takeIf { it } }
    }

    @Test
    fun enteringTheFenceCallsTheWebhookWithTheUsersToken() {
        val server = DevServer.start(File("stubs/server-data"))
        grantLocation()
        startManager()
        waitFor { runBlocking { hooks.getAppHookByHookId("wh-1", "app-1") } }

        // An online device: the trigger work waits for a validated network.
        goOnline(app)
        DeviceLocation.set(47.4979, 19.0402)

        val call = waitFor { server.webhookCalls().firstOrNull() }
        assertEquals("team-1" to "app-1", call.teamId to call.appId)
        val token = waitFor { Firebase.auth.getAccessToken(false).result.token }
        assertEquals(token, call.headers["X-Firebase-ID-Token"])
        assertTrue(call.body, call.body.startsWith("{\"id\":\"wh-1\",\"at\":\"20"))
        DevServer.stop()
    }

    @Test
    fun declinedPreciseLocationIsNotAskedAgainFor24Hours() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val handler = LocationPermissionHandler(controller.get(), AppConfig(co.veltador.appformulago.R.string.branch_label, "", ""))
        controller.start().resume()
        val fragments = controller.get().supportFragmentManager
        val tag = GeofencingPrecisePermissionDialog::class.simpleName

        handler.handleLocationPermission()
        val dialog = waitFor { fragments.findFragmentByTag(tag) as DialogFragment? }
        dialog.requireView().findViewById<android.view.View>(R.id.imvClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragments.findFragmentByTag(tag))

        handler.handleLocationPermission()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragments.findFragmentByTag(tag))

        // A decline made more than 24 hours ago no longer holds the prompt back.
        SharePreferenceUtils.putLong(app, LAST_TIME_REQUEST_FINE_LOCATION_PREF,
            System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
        handler.handleLocationPermission()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragments.findFragmentByTag(tag))
    }
}
