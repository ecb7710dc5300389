/*
 * Checks two background jobs end to end: handing a push token to SendPushToken and running
 * FirebaseSyncDescriptorService. Before each test, seed clears FirebaseStandIn, builds a fresh
 * WorkManager, fixes the device id, brings the network online and signs in. The push test then
 * looks for the token in Firestore under that user and device. The sync test first records a
 * bundle version and old local descriptors, then runs the sync against DevServer. Both tests read
 * their results back through awaitMain conditions rather than plain asserts.
 */
package co.veltador.appformulago.data

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.awaitMain
import co.veltador.appformulago.goOnline
import co.veltador.appformulago.newProcessWorkManager
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.di.NetworkModule
import co.veltador.appformulago.data.repository.AppDescriptorRepositoryImpl
import co.veltador.appformulago.data.repository.AppRepositoryImpl
import co.veltador.appformulago.data.repository.BundleMetaDataRepositoryImpl
import co.veltador.appformulago.data.repository.TeamRepositoryImpl
import co.veltador.appformulago.data.service.FirebaseSyncDescriptorService
import co.veltador.appformulago.data.service.FirebaseMessagePushTokenService
import co.veltador.appformulago.data.source.local.LocalBundleMetadataSource
import co.veltador.appformulago.data.source.remote.FirebaseAppDataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.source.remote.FirebaseTeamDataSource
import co.veltador.appformulago.data.source.remote.descriptor.DescriptorRemoteDataSource
import co.veltador.appformulago.domain.usecase.GetLocalDescriptor
import co.veltador.appformulago.domain.usecase.SaveAppDescriptor
import co.veltador.appformulago.domain.usecase.SaveNewBundleHash
import co.veltador.appformulago.domain.usecase.SendPushToken
import co.veltador.devserver.DevServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.standin.FirebaseStandIn
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The workers run in the app's own WorkManager, built by MainApplication's configuration. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundJobsTest {
    private val context by lazy { ApplicationProvider.getApplicationContext<Context>() }
    private val authDataSource = FirebaseAuthDataSource()
    /**
     * One Room database per test instance; the repository below and the sync service share its
     * DAOs.
     */
    private val db by lazy { DatabaseModule.provideRoomDatabase(context) }
    /**
     * Holds the same bundleHashDao and descriptorDao as db, so the bundle version and descriptors
     * written in the test are the ones the repository and sync read.
     */
    private val descriptors by lazy { AppDescriptorRepositoryImpl(DescriptorRemoteDataSource(NetworkModule.provideAppGoDescriptorService()), db.bundleHashDao(), db.descriptorDao()) }

    @Before
    fun seed() {
        // Clears FirebaseStandIn, so one test's writes and sign-in never carry into the next.
        FirebaseStandIn.reset()
        newProcessWorkManager()
        // This id becomes the pushTokens document name read in the push test ("device-1").
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        goOnline(context)
        // The task is not awaited here; the tests read data under u-ada, this account's uid.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
    }

    @Test
    fun pushTokenIsSubmittedInTheBackground() {
        // Only starts the submission; the result is checked by waiting on the Firestore document
        // below.
        SendPushToken(FirebaseMessagePushTokenService(context)).execute("token-1")

        // The path is users/<uid>/pushTokens/<ANDROID_ID>, built from the sign-in and the id set
        // in seed.
        val device = Firebase.firestore.collection("users").document("u-ada").collection("pushTokens").document("device-1")
        awaitMain { device.get().result["token"] == "token-1" }
    }

    @Test
    fun descriptorSyncRefreshesStaleLocalDescriptors() {
        // Serves the files under stubs/server-data, which the descriptor remote source fetches
        // from.
        DevServer.start(File("stubs/server-data"))
        // Room rejects queries on the main thread by default, so the seeding DAO calls run on IO.
        runBlocking(Dispatchers.IO) {
            // Records bundle version 1.0.0, the same version the seeded descriptors are saved with
            // below.
            SaveNewBundleHash(BundleMetaDataRepositoryImpl(LocalBundleMetadataSource(db.bundleHashDao())))("hash", "1.0.0")
            listOf("app-1", "app-3").forEach {
                // Both copies get created and updated times of 2026-01-01, which is earlier than
                // each app's server timestamp, and "{}" as their content.
                SaveAppDescriptor(descriptors).call("desc-0-$it", "{}", it, "1.0.0", "2026-01-01T00:00:00.000Z", "2026-01-01T00:00:00.000Z")
            }
        }
        val teams = TeamRepositoryImpl(FirebaseTeamDataSource())
        val apps = AppRepositoryImpl(FirebaseAppDataSource(db.appPinDao(), authDataSource), authDataSource)

        // The sync finds the apps through the team and app repositories and checks them against
        // the stored rows in descriptorDao.
        FirebaseSyncDescriptorService(context, teams, apps, db.descriptorDao()).execute()

        // The stored copies were older than the apps' descriptorLastUpdatedAt, so each is fetched again.
        awaitMain { runBlocking { db.descriptorDao().getDescriptorByApp("app-1")?.lastUpdatedAt } == "2026-01-10T09:30:00.000Z" }
        // Each app gets its own server timestamp, so app-3 ends at 2026-01-08 while app-1 ends at
        // 2026-01-10.
        awaitMain { runBlocking { db.descriptorDao().getDescriptorByApp("app-3")?.lastUpdatedAt } == "2026-01-08T07:00:00.000Z" }
        // The "{}" seeded above was replaced by the fetched content, which names "Field Notes".
        assertTrue(runBlocking { GetLocalDescriptor(descriptors)("app-1") }!!.content.contains("Field Notes"))
    }
}
