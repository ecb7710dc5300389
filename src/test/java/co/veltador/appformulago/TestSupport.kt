package co.veltador.appformulago

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.future.future
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/** Runs the main looper (where the routing and the task and snapshot listeners run) until [done] holds. */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
    }
}

/** Runs the main looper for [ms], as the device runs for that long. */
fun runMain(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** The first value that [block] gives, the main looper running meanwhile. */
fun <T : Any> waitFor(block: () -> T?): T {
    var value: T? = null
    awaitMain { block().also { value = it } != null }
    return value!!
}

/** What [block] gives, run off the main thread while the main looper runs. */
fun <T> offMain(block: suspend CoroutineScope.() -> T): T {
    val value = CoroutineScope(Dispatchers.IO).future(block = block)
    awaitMain { value.isDone }
    return value.get()
}

/** The flow's first value that matches [predicate]. */
fun <T> Flow<T>.firstWithin(predicate: (T) -> Boolean = { true }): T = offMain { first(predicate) }

/** A connected, validated network, as work with a CONNECTED constraint needs. */
fun goOnline(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
}

/** A URL on this machine where no server listens, as a request that can't reach its server finds. */
fun unreachableUrl(path: String) = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}$path"

/**
 * Forgets the WorkManager of an earlier test, as a new process does, so that the app initialises its own from
 * MainApplication's configuration (its HiltWorkerFactory). Call before the application is created (@LazyApplication).
 */
fun newProcessWorkManager() {
    WorkManagerImpl.setDelegate(null)
    ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
}

/** The end states of the bundle fetch and of the download it started, once all have finished. */
fun finishedBundleWork(context: Context): List<WorkInfo.State> = waitFor {
    listOf("FetchLatestCompatibleBundleWorker", "DownloadCompatibleBundleWorker")
        .flatMap { WorkManager.getInstance(context).getWorkInfosForUniqueWork(it).get() }.map { it.state }
        .takeIf { it.isNotEmpty() && it.all { state -> state.isFinished } }
}

/** The state of the unique work [name] once its first run has ended: ENQUEUED again when it asked for a retry. */
fun stateAfterFirstRun(context: Context, name: String): WorkInfo.State = waitFor {
    WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().singleOrNull()
        ?.takeIf { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 || it.state.isFinished }
}.state

/**
 * Destroys the activities a test left open, as the end of its process does, so that their routing and flows stop
 * acting on the stand-in's shared state in the next test.
 */
fun destroyOpenActivities() {
    val monitor = ActivityLifecycleMonitorRegistry.getInstance()
    (Stage.values().toList() - Stage.DESTROYED).flatMap { monitor.getActivitiesInStage(it) }.toSet()
        .forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
}
