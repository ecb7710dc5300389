/*
 * Exercises GeofencingServiceManager and LocationPermissionHandler on a bare AppCompatActivity.
 * DeviceLocation records the registered geofences, and FirebaseStandIn holds the team and webhook
 * documents. A sync must register the seeded hook wh-1 of app-1 as one geofence and save it
 * through AppHookProvider, and must drop it when the hook or the user's teams go away. The sync
 * must stay off while location is declined. Entering the fence must call the webhook on DevServer
 * with the user's ID token, without that token appearing in OkHttp's log. With the server
 * unreachable, the trigger worker is left ENQUEUED. A closed precise-location dialog is not shown
 * again for 24 hours. setUp resets shared state and signs in; stopManagers ends every manager a
 * test started.
 */
package co.veltador.geofencing

import android.Manifest
import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import co.veltador.appformulago.data.di.ServiceModule
import co.veltador.appformulago.goOnline
import co.veltador.appformulago.newProcessWorkManager
import co.veltador.appformulago.runMain
import co.veltador.appformulago.stateAfterFirstRun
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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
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
    /**
     * Lazy because of LazyApplication; webhookApi needs no context and is built at once.
     */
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

    /**
     * Every manager a test starts is recorded here so stopManagers can end it.
     */
    private val managers = mutableListOf<GeofencingServiceManager>()

    /** The geofencing manager as HomeActivity builds and starts it. */
    private fun startManager(): GeofencingServiceManager {
        // The manager is constructed after create(), and onActivityCreated is only called once the
        // activity is resumed.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val manager = GeofencingServiceManager(controller.get(), AppConfig(co.veltador.appformulago.R.string.branch_label, "", ""), webhookApi)
        controller.start().resume()
        manager.onActivityCreated()
        return manager.also { managers.add(it) }
    }

    /** Stops the test's syncs, as HomeActivity's end does, so they don't register geofences in the next test. */
    @After
    fun stopManagers() = managers.forEach { it.onActivityDestroy() }

    /** Waits until the sync has registered the seeded hook's geofence and saved the hook. */
    private fun awaitSynced() = waitFor {
        // takeIf hands back the fence only once the hook can also be read back, so waitFor keeps
        // polling until both are true.
        DeviceLocation.geofences().singleOrNull()?.takeIf { runBlocking { hooks.getAppHookByHookId("wh-1", "app-1") } != null }
    }

    /**
     * Background location is granted along with fine and coarse.
     */
    private fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )

    @Test
    fun syncRegistersTheSeededHookAsAGeofenceAndKeepsIt() {
        grantLocation()
        val manager = startManager()

        val fence = waitFor { DeviceLocation.geofences().singleOrNull() }
        // The request id is the hook id and the app id joined by "@".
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
    fun leavingEveryTeamRemovesItsGeofences() {
        grantLocation()
        startManager()
        waitFor { DeviceLocation.geofences().singleOrNull() }

        // Writing null to both of the user's team entries removes every team.
        listOf("team-1", "team-2").forEach { FirebaseStandIn.write("users/u-ada/teams/$it", null) }
        waitFor { DeviceLocation.geofences().isEmpty().takeIf { it } }
    }

    @Test
    fun aDeclinedLocationRequestKeepsTheSyncOffUntilItIsGranted() {
        val manager = startManager()
        // The system grant comes after the start, yet the denied callback alone must keep the sync
        // from registering anything during a second of main-thread running.
        grantLocation()

        manager.onLocationPermissionDenied()
        runMain(1_000)
        assertTrue(DeviceLocation.geofences().isEmpty())

        // Reporting the permission as permitted starts the sync, which then registers the single
        // fence.
        manager.onLocationPermissionPermitted()
        waitFor { DeviceLocation.geofences().singleOrNull() }
    }

    @Test
    fun enteringTheFenceCallsTheWebhookWithTheUsersToken() {
        // The release build logs none of the call: its headers carry the user's token.
        val logged = CopyOnWriteArrayList<String>()
        val okHttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        okHttpLog.addHandler(handler)
        val server = DevServer.start(File("stubs/server-data"))
        grantLocation()
        startManager()
        awaitSynced()

        // An online device: the trigger work waits for a validated network.
        goOnline(app)
        // Placing the device at the fence's centre is the entry that triggers the work.
        DeviceLocation.set(47.4979, 19.0402)

        val call = waitFor { server.webhookCalls().firstOrNull() }
        assertEquals("team-1" to "app-1", call.teamId to call.appId)
        // The token is read from auth without a forced refresh, which is the one the request
        // header must carry.
        val token = waitFor { Firebase.auth.getAccessToken(false).result.token }
        assertEquals(token, call.headers["X-Firebase-ID-Token"])
        // The body must start with the hook id followed by the "at" field; call.body is passed as
        // the failure message.
        assertTrue(call.body, call.body.startsWith("{\"id\":\"wh-1\",\"at\":\"20"))
        // No logged message may contain the token.
        assertEquals(emptyList<String>(), logged.filter { it.contains(token) })
        okHttpLog.removeHandler(handler)
        DevServer.stop()
    }

    @Test
    fun aWebhookCallThatCannotReachItsServerIsRetried() {
        // With the server stopped, the webhook call cannot connect.
        DevServer.stop()
        grantLocation()
        startManager()
        awaitSynced()

        goOnline(app)
        DeviceLocation.set(47.4979, 19.0402)
        // The trigger worker is looked up by its unique work name; ENQUEUED after one run means it
        // asked to be retried.
        assertEquals(WorkInfo.State.ENQUEUED, stateAfterFirstRun(app, "HandleGeofencingTriggerWorker_wh-1_app-1wh-1"))
    }

    @Test
    fun declinedPreciseLocationIsNotAskedAgainFor24Hours() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        // The permission handler is used on its own here, without a manager.
        val handler = LocationPermissionHandler(controller.get(), AppConfig(co.veltador.appformulago.R.string.branch_label, "", ""))
        controller.start().resume()
        val fragments = controller.get().supportFragmentManager
        val tag = GeofencingPrecisePermissionDialog::class.simpleName

        handler.handleLocationPermission()
        val dialog = waitFor { fragments.findFragmentByTag(tag) as DialogFragment? }
        // Closing the dialog with imvClose counts as declining the request.
        dialog.requireView().findViewById<android.view.View>(R.id.imvClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fragments.findFragmentByTag(tag))

        // A second request inside the 24 hours shows no dialog.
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
