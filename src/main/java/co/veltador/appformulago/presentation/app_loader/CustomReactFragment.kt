/*
 * React Native fragment whose newInstance fills the base arguments, whose root view gets Fabric
 * enabled, and which forwards activity results to registered LocalNotificationPackage instances.
 */
package co.veltador.appformulago.presentation.app_loader

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.react.ReactFragment
import com.facebook.react.ReactRootView
import com.welmevik.LocalNotificationPackage

class CustomReactFragment : ReactFragment() {

    companion object {
        /**
         * These argument keys must match the ones ReactFragment reads its component name and
         * launch options from.
         */
        fun newInstance(componentName: String, launchOptions: Bundle): CustomReactFragment {
            val fragment = CustomReactFragment()
            val args = Bundle()
            args.putString("arg_component_name", componentName)
            args.putBundle("arg_launch_options", launchOptions)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View? = super.onCreateView(inflater, container, savedInstanceState)
        // Fabric is switched on only when the base view is a ReactRootView; a null or other view
        // is returned unchanged.
        if (rootView is ReactRootView) {
            rootView.setIsFabric(true)
        }
        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base handling runs first; then every LocalNotificationPackage among the instance
        // manager's packages receives the same request code, result code and data.
        super.onActivityResult(requestCode, resultCode, data)
        val packages = reactNativeHost.reactInstanceManager.packages
        for (reactPackage in packages)
            if (reactPackage is LocalNotificationPackage)
                reactPackage.handleActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
    }
}
