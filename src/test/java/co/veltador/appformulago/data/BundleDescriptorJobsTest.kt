/*
 * Runs the bundle-then-descriptor chain against DevServer, in order. It loads the newest bundle
 * that fits the runtime version, then records that bundle's hash and version. Only then does it
 * fetch app-1's descriptor and store it locally. Finally it reads everything back through the
 * local and stream use cases. All three repositories are built on one Room database, so the
 * recorded bundle version is what the descriptor repository sees. The whole body runs on
 * Dispatchers.IO because Room and the network calls are used directly.
 */
package co.veltador.appformulago.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.veltador.appformulago.BuildConfig
import co.veltador.appformulago.data.di.DatabaseModule
import co.veltador.appformulago.data.di.NetworkModule
import co.veltador.appformulago.data.repository.AppBundleRepositoryImpl
import co.veltador.appformulago.data.repository.AppDescriptorRepositoryImpl
import co.veltador.appformulago.data.repository.BundleMetaDataRepositoryImpl
import co.veltador.appformulago.data.source.local.LocalBundleMetadataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.source.remote.NetworkResourceResult
import co.veltador.appformulago.data.source.remote.appbundle.GoBundleRemoteDataSource
import co.veltador.appformulago.data.source.remote.descriptor.DescriptorRemoteDataSource
import co.veltador.appformulago.domain.usecase.GetAppDescriptor
import co.veltador.appformulago.domain.usecase.GetCurrentBundleHash
import co.veltador.appformulago.domain.usecase.GetLatestCompatibleBundle
import co.veltador.appformulago.domain.usecase.GetLocalDescriptor
import co.veltador.appformulago.domain.usecase.GetLocalDescriptorAsStream
import co.veltador.appformulago.domain.usecase.SaveAppDescriptor
import co.veltador.appformulago.domain.usecase.SaveNewBundleHash
import co.veltador.devserver.DevServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BundleDescriptorJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun latestBundleIsRecordedAndItsDescriptorFetchedAndKept() = runBlocking(Dispatchers.IO) {
        DevServer.start(File("stubs/server-data"))
        val db = DatabaseModule.provideRoomDatabase(context)
        // Bundle lookups go to the bundle service with an auth source attached; this test never
        // signs in.
        val bundles = AppBundleRepositoryImpl(GoBundleRemoteDataSource(NetworkModule.provideAppGoBundleService(), FirebaseAuthDataSource()))
        val metadata = BundleMetaDataRepositoryImpl(LocalBundleMetadataSource(db.bundleHashDao()))
        // Shares db.bundleHashDao() with metadata, which is how the hash saved below unlocks the
        // descriptor fetch.
        val descriptors = AppDescriptorRepositoryImpl(DescriptorRemoteDataSource(NetworkModule.provideAppGoDescriptorService()), db.bundleHashDao(), db.descriptorDao())
        // Without a recorded bundle version there is nothing to ask the descriptor server for.
        assertNull(GetAppDescriptor(descriptors).load("app-1"))

        // The !! fails the test at once if DevServer offers no bundle for the app's runtime
        // version.
        val bundle = GetLatestCompatibleBundle(bundles).load(BuildConfig.FORMULA_RUNTIME_VERSION)!!
        // Writes the hash and version that GetCurrentBundleHash and the descriptor fetch read back
        // later.
        SaveNewBundleHash(metadata)(bundle.androidBundleHash, bundle.bundleVersion)
        val descriptor = GetAppDescriptor(descriptors).load("app-1")!!
        // Stores the fetched descriptor under app-1, with its own createdAt and a later updated
        // time, 2026-01-10T09:30.
        SaveAppDescriptor(descriptors).call(descriptor.descriptorId, descriptor.descriptorContentJson, "app-1",
            descriptor.bundleVersion, descriptor.createdAt, "2026-01-10T09:30:00.000Z")

        // The stub server's newest compatible bundle is version 1.0.0, kept at /bundles/rel-1.zip.
        assertEquals("1.0.0" to "/bundles/rel-1.zip", bundle.bundleVersion to bundle.androidBundlePath)
        // The recorded hash is the one the bundle lookup returned.
        assertEquals(bundle.androidBundleHash, GetCurrentBundleHash(metadata)())
        // The flow form ends once it has given its result.
        val states = withTimeout(10_000) { bundles.getCompatibleBundleAsync(BuildConfig.FORMULA_RUNTIME_VERSION).toList() }
        // The flow's final state must be Success, carrying the same hash as the one-shot lookup.
        assertEquals(bundle.androidBundleHash, (states.last() as NetworkResourceResult.Success).data?.androidBundleHash)
        assertTrue(descriptor.descriptorContentJson.contains("Field Notes"))
        // The locally kept content is exactly the JSON fetched from the server.
        assertEquals(descriptor.descriptorContentJson, GetLocalDescriptor(descriptors)("app-1")?.content)
        // The stream's first emission already carries the saved bundle version.
        assertEquals("1.0.0", GetLocalDescriptorAsStream(descriptors)("app-1").first()?.bundleVersion)
        // A runtime as old as 0.0.1 matches no bundle, so the lookup gives null rather than
        // throwing.
        assertNull(GetLatestCompatibleBundle(bundles).load("0.0.1"))
    }
}
