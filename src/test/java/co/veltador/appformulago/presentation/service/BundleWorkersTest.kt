/*
 * Runs the bundle workers through the app's WorkManager against a DevServer that serves a copy of
 * stubs/server-data. A new bundle hash must be downloaded into FormulaBundle/android, and a hash
 * already stored must trigger no download. A newer release added to index.json must replace the
 * bundle. A download aimed at an unreachable URL must be left ENQUEUED for retry. The repositories
 * are built straight from the DI modules, so the test can read the stored hash and compute the
 * expected release itself.
 */
package co.veltador.appformulago.presentation.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.di.NetworkModule
import co.veltador.appformulago.data.repository.AppBundleRepositoryImpl
import co.veltador.appformulago.data.repository.BundleMetaDataRepositoryImpl
import co.veltador.appformulago.data.source.local.LocalBundleMetadataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.source.remote.appbundle.GoBundleRemoteDataSource
import co.veltador.appformulago.domain.usecase.GetCurrentBundleHash
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle
import co.veltador.appformulago.finishedBundleWork
import co.veltador.appformulago.goOnline
import co.veltador.appformulago.newProcessWorkManager
import co.veltador.appformulago.unreachableUrl
import co.veltador.appformulago.stateAfterFirstRun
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
import org.robolectric.annotation.experimental.LazyApplication

/** The bundle workers in the app's own WorkManager, built by MainApplication's configuration. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BundleWorkersTest {
    /**
     * Lazy because under LazyApplication the application is only created when the context is first
     * requested.
     */
    private val context by lazy { ApplicationProvider.getApplicationContext<Context>() }
    /**
     * Needs no context, so it is built eagerly, unlike the fields that use the context.
     */
    private val bundles = AppBundleRepositoryImpl(GoBundleRemoteDataSource(NetworkModule.provideAppGoBundleService(), FirebaseAuthDataSource()))
    private val metadata by lazy { BundleMetaDataRepositoryImpl(LocalBundleMetadataSource(DatabaseModule.provideRoomDatabase(context).bundleHashDao())) }
    private val bundleFile by lazy { File(context.filesDir, "FormulaBundle/android/index.android.bundle") }

    /** Enqueues the fetch as the app's start does, and waits until it and any download it started are done. */
    private fun fetchLatestBundle() {
        ServiceUtils.fetchLatestCompatibleBundle(context)
        // Any finished bundle work that did not succeed stays in the filtered list and fails the
        // comparison with the empty list.
        assertEquals(emptyList<WorkInfo.State>(), finishedBundleWork(context).filter { it != WorkInfo.State.SUCCEEDED })
    }

    @Test
    fun newBundleHashIsDownloadedAndAKnownOneIsKept() {
        // The data is served from a temporary copy so the test can edit index.json and add a
        // release without changing the stubs.
        val data = Files.createTempDirectory("server-data").toFile()
        File("stubs/server-data").copyRecursively(data)
        DevServer.start(data)
        // WorkManager and the network are set up before any work is enqueued.
        newProcessWorkManager()
        goOnline(context)

        fetchLatestBundle()
        // The stored hash, read from Room, must equal androidBundleHash of the latest bundle
        // compatible with runtime 1.0.41.
        val firstHash = runBlocking { GetCurrentBundleHash(metadata)() }
        assertEquals(runBlocking { GetLatestCompatibleBundle(bundles).load("1.0.41") }!!.androidBundleHash, firstHash)
        assertEquals(File(data, "bundles/rel-1/android/index.android.bundle").readText(), bundleFile.readText())

        // The same hash again: nothing is downloaded.
        bundleFile.delete()
        // With the file deleted beforehand, any download would show up as the file reappearing.
        fetchLatestBundle()
        assertFalse(bundleFile.exists())

        // A newer release for the runtime: its bundle replaces the old one and its hash is kept.
        File(data, "bundles/rel-2/android").mkdirs()
        File(data, "bundles/rel-2/android/index.android.bundle").writeText("AppRegistry.registerComponent(\"AppFormula\", () => AppV2);")
        val index = File(data, "index.json")
        // Inserts rel-2 as the first entry of bundleReleases, with the same runtimeVersion 1.0.41,
        // so it is the release the next fetch selects.
        index.writeText(index.readText().replace("\"bundleReleases\": [", "\"bundleReleases\": [\n    {\"releaseId\": \"rel-2\", " +
            "\"bundleVersion\": \"1.1.0\", \"runtimeVersion\": \"1.0.41\", \"publishedDate\": \"2026-02-01T09:00:00.000Z\", \"folder\": \"bundles/rel-2\"},"))
        fetchLatestBundle()
        assertEquals("AppRegistry.registerComponent(\"AppFormula\", () => AppV2);", bundleFile.readText())
        // The replaced bundle must also replace the stored hash.
        assertNotEquals(firstHash, runBlocking { GetCurrentBundleHash(metadata)() })
        DevServer.stop()
    }

    @Test
    fun aDownloadThatCannotReachItsServerIsRetried() {
        newProcessWorkManager()
        goOnline(context)

        // Enqueues the download directly with an unreachable URL, skipping the fetch step.
        ServiceUtils.downloadLatestCompatibleBundle(context, unreachableUrl("/v1/bundles/rel-1.zip"), "1.0.0", "hash")
        // ENQUEUED after one run, rather than FAILED, shows the worker asked to be retried.
        assertEquals(WorkInfo.State.ENQUEUED, stateAfterFirstRun(context, "DownloadCompatibleBundleWorker"))
    }
}
