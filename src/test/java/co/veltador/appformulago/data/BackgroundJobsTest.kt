package co.veltador.appformulago.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.di.NetworkModule
import co.veltador.appformulago.data.repository.AppDescriptorRepositoryImpl
import co.veltador.appformulago.data.repository.AppRepositoryImpl
import co.veltador.appformulago.data.repository.AuthRepositoryImpl
import co.veltador.appformulago.data.repository.BundleMetaDataRepositoryImpl
import co.veltador.appformulago.data.repository.TeamRepositoryImpl
import co.veltador.appformulago.data.service.DownloadDescriptorWorker
import co.veltador.appformulago.data.service.DownloadDescriptorWorker_AssistedFactory_Impl
import co.veltador.appformulago.data.service.DownloadDescriptorWorker_Factory
import co.veltador.appformulago.data.service.FirebaseSyncDescriptorService
import co.veltador.appformulago.data.service.FirebaseMessagePushTokenService
import co.veltador.appformulago.data.service.SubmitDeviceTokenWorker_AssistedFactory_Impl
import co.veltador.appformulago.data.service.SubmitDeviceTokenWorker_Factory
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val authDataSource = FirebaseAuthDataSource()
    private val authRepository = AuthRepositoryImpl(authDataSource)
    private val db = DatabaseModule.provideRoomDatabase(context)
    private val descriptors = AppDescriptorRepositoryImpl(DescriptorRemoteDataSource(NetworkModule.provideAppGoDescriptorService()), db.bundleHashDao(), db.descriptorDao())

    // The worker factory the app's Hilt graph builds from the workers' generated factories.
    private val workers = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            if (workerClassName == DownloadDescriptorWorker::class.java.name) {
                DownloadDescriptorWorker_AssistedFactory_Impl.create(DownloadDescriptorWorker_Factory.create { descriptors }).get()
                    .create(appContext, workerParameters)
            } else {
                SubmitDeviceTokenWorker_AssistedFactory_Impl.create(SubmitDeviceTokenWorker_Factory.create { authRepository }).get()
                    .create(appContext, workerParameters)
            }
    }

    private fun <T> awaitBackground(expected: T, read: () -> T) {
        val deadline = System.currentTimeMillis() + 10000
        while (read() != expected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(expected, read())
    }

    @Before
    fun seed() {
        FirebaseStandIn.reset()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // A connected, validated network, as the workers' CONNECTED constraint needs.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val configuration = Configuration.Builder().setWorkerFactory(workers).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.com", "secret123")
    }

    @Test
    fun pushTokenIsSubmittedInTheBackground() {
        SendPushToken(FirebaseMessagePushTokenService(context)).execute("token-1")

        val device = Firebase.firestore.collection("users").document("u-ada").collection("pushTokens").document("device-1")
        awaitBackground("token-1") { device.get().result["token"] }
    }

    @Test
    fun descriptorSyncRefreshesStaleLocalDescriptors() {
        DevServer.start(File("stubs/server-data"))
        runBlocking(Dispatchers.IO) {
            SaveNewBundleHash(BundleMetaDataRepositoryImpl(LocalBundleMetadataSource(db.bundleHashDao())))("hash", "1.0.0")
            SaveAppDescriptor(descriptors).call("desc-0", "{}", "app-1", "1.0.0", "2026-01-01T00:00:00.000Z", "2026-01-01T00:00:00.000Z")
        }
        val teams = TeamRepositoryImpl(FirebaseTeamDataSource())
        val apps = AppRepositoryImpl(FirebaseAppDataSource(db.appPinDao(), authDataSource), authDataSource)

        FirebaseSyncDescriptorService(context, teams, apps, db.descriptorDao()).execute()

        // The stored copy was older than the app's descriptorLastUpdatedAt, so it is fetched again.
        awaitBackground("2026-01-10T09:30:00.000Z") { runBlocking { db.descriptorDao().getDescriptorByApp("app-1")?.lastUpdatedAt } }
        assertTrue(runBlocking { GetLocalDescriptor(descriptors)("app-1") }!!.content.contains("Field Notes"))
    }
}
