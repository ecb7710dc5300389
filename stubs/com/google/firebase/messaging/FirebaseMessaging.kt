// Stand-in for Firebase Cloud Messaging (its backend can't be reached): the registration token of this
// installation, the service base that receives messages (delivered as MESSAGING_EVENT intents, as
// FCM does) and new tokens, and RemoteMessage.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.standin.FirebaseStandIn
import com.google.firebase.standin.StandInTask

class FirebaseMessaging private constructor(private val app: FirebaseApp) {
    /** The same token for this installation until the stand-in is reset. */
    fun getToken(): Task<String> = StandInTask.of("${FirebaseStandIn.installationId}:APA91b-${app.options.gcmSenderId}")

    companion object {
        /** Like FCM, needs the default FirebaseApp to be initialised. */
        @JvmStatic
        fun getInstance() = FirebaseMessaging(FirebaseApp.getInstance())
    }
}

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}

class RemoteMessage(private val bundle: Bundle) {
    /** The message's data payload: the extras other than FCM's own keys. */
    val data: Map<String, String>
        get() = bundle.keySet().filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in setOf("from", "message_type", "collapse_key") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
