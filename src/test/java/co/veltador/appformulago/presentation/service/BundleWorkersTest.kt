package co.veltador.appformulago.presentation.service

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.di.NetworkModule
import co.veltador.appformulago.data.repository.AppBundleRepositoryImpl
import co.veltador.appformulago.data.repository.BundleMetaDataRepositoryImpl
import co.veltador.appformulago.data.source.local.LocalBundleMetadataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.source.remote.appbundle.GoBundleRemoteDataSource
import co.veltador.appformulago.domain.usecase.GetCurrentBundleHash
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle
import co.veltador.appformulago.domain.usecase.SaveNewBundleHash
import co.veltador.devserver.DevServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleWorkersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = DatabaseModule.provideRoomDatabase(context)
    private val bundles = AppBundleRepositoryImpl(GoBundleRemoteDataSource(NetworkModule.provideAppGoBundleService(), FirebaseAuthDataSource()))
    private val metadata = BundleMetaDataRepositoryImpl(LocalBundleMetadataSource(db.bundleHashDao()))
    private val bundleFile = File(context.filesDir, "FormulaBundle/android/index.android.bundle")

    // The worker factory the app's Hilt graph builds from the workers' generated factories.
    private val workers = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
            if (workerClassName == FetchLatestCompatibleBundleWorker::class.java.name) {
                FetchLatestCompatibleBundleWorker_AssistedFactory_Impl.create(FetchLatestCompatibleBundleWorker_Factory(
                    { GetLatestCompatibleBundle(bundles) }, { GetCurrentBundleHash(metadata) })).get().create(appContext, workerParameters)
            } else {
                DownloadCompatibleBundleWorker_AssistedFactory_Impl.create(DownloadCompatibleBundleWorker_Factory { SaveNewBundleHash(metadata) })
                    .get().create(appContext, workerParameters)
            }
    }

    /** Enqueues the fetch as the app's start does, and waits until it and any download it started are done. */
    private fun fetchLatestBundle() {
        ServiceUtils.fetchLatestCompatibleBundle(context)
        val work = WorkManager.getInstance(context)
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val states = listOf("FetchLatestCompatibleBundleWorker", "DownloadCompatibleBundleWorker")
                .flatMap { work.getWorkInfosForUniqueWork(it).get() }.map { it.state }
            if (states.isNotEmpty() && states.all { it.isFinished }) {
                assertEquals(emptyList<WorkInfo.State>(), states.filter { it != WorkInfo.State.SUCCEEDED })
                return
            }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun newBundleHashIsDownloadedAndAKnownOneIsKept() {
        val data = Files.createTempDirectory("server-data").toFile()
        File("stubs/server-data").copyRecursively(data)
        DevServer.start(data)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val configuration = Configuration.Builder().setWorkerFactory(workers).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))

        fetchLatestBundle()
        val firstHash = runBlocking { GetCurrentBundleHash(metadata)() }
        assertEquals(runBlocking { GetLatestCompatibleBundle(bundles).load("1.0.41") }!!.androidBundleHash, firstHash)
        assertEquals(File(data, "bundles/rel-1/android/index.android.bundle").readText(), bundleFile.readText())

        // The same hash again: nothing is downloaded.
        bundleFile.delete()
        fetchLatestBundle()
        assertFalse(bundleFile.exists())

        // A newer release for the runtime: its bundle replaces the old one and its hash is kept.
        File(data, "bundles/rel-2/android").mkdirs()
        File(data, "bundles/rel-2/android/index.android.bundle").writeText("AppRegistry.registerComponent(\"AppFormula\", () => AppV2);")
        val index = File(data, "index.json")
        index.writeText(index.readText().replace("\"bundleReleases\": [", "\"bundleReleases\": [\n    {\"releaseId\": \"rel-2\", " +
            "\"bundleVersion\": \"1.1.0\", \"runtimeVersion\": \"1.0.41\", \"publishedDate\": \"2026-02-01T09:00:00.000Z\", \"folder\": \"bundles/rel-2\"},"))
        fetchLatestBundle()
        assertEquals("AppRegistry.registerComponent(\"AppFormula\", () => AppV2);", bundleFile.readText())
        assertNotEquals(firstHash, runBlocking { GetCurrentBundleHash(metadata)() })
        DevServer.stop()
    }
}
