package co.veltador.appformulago.newarchitecture

import android.app.Application
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.EventDispatcher
import org.robolectric.Robolectric

/** The app's React Native host in a bare application, so the RN modules run without the app's start. */
class RnTestApp : Application(), ReactApplication {
    private val host by lazy { MainApplicationReactNativeHost(this) }

    override fun getReactNativeHost(): ReactNativeHost = host
}

/** A host activity as the app's are: it asks permissions for React and hands the results back. */
class RnHostActivity : AppCompatActivity(), PermissionAwareActivity, DefaultHardwareBackBtnHandler {
    private var permissionListener: PermissionListener? = null

    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?) {
        permissionListener = listener
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun invokeDefaultOnBackPressed() {
        finish()
    }
}

/** A resumed host activity with the app's React instance started on it. */
class RnSession {
    val activity: RnHostActivity = Robolectric.buildActivity(RnHostActivity::class.java).setup().get()
    val instance: ReactInstanceManager = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager.apply {
        createReactContextInBackground()
        onHostResume(activity, activity)
    }
    val context = instance.currentReactContext as ReactApplicationContext
    private var nextTag = 1

    /** A view of the named manager, made and given its props as React would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> createView(managerName: String, props: ReadableMap? = null): T =
        manager<ViewManager<T, *>>(managerName).createView(nextTag++, ThemedReactContext(context, activity), props)

    @Suppress("UNCHECKED_CAST")
    fun <M> manager(name: String): M = instance.createViewManager(name) as M

    fun events(name: String): List<EventDispatcher.SentEvent> =
        context.eventDispatcher.sentEvents.filter { it.eventName == name }
}
