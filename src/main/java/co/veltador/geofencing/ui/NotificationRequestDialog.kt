/*
 * Shows a dialog asking consent for team activity notifications, with a fixed title and subtitle
 * and a privacy text built from the app name in the arguments.
 */
package co.veltador.geofencing.ui

import android.os.Bundle
import android.view.View
import co.veltador.geofencing.R

internal class NotificationRequestDialog : BaseGeofencingDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogTitle("Notification Permission Request")
        setDialogSubtitle("We need your consent to send team activity notifications from the app.")
    }

    override fun getDialogIconResId(): Int {
        return R.drawable.ic_notification
    }

    override fun getDialogPrivacyDesc(): String {
        // The empty default applies whenever arguments exist, so "Unknown App" is used only when
        // arguments are null.
        val appName = this.arguments?.getString("appName", "") ?: "Unknown App"
        return getString(R.string.notification_format_desc, appName)
    }

    override fun getPositiveButtonLabel(): String {
        return "Authorize Notifications"
    }

    companion object {
        /**
         * Stores the app name under the key read by getDialogPrivacyDesc.
         */
        fun newInstance(appName: String): NotificationRequestDialog {
            val dialog = NotificationRequestDialog()
            val args = Bundle()
            args.putString("appName", appName)
            dialog.arguments = args
            return dialog
        }
    }
}
