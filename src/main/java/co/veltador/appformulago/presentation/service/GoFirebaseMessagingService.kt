/*
 * Turns incoming push messages into either an app preview or a system notification, and forwards
 * new push tokens to SendPushToken. onMessageReceived reads three required data keys, loads the
 * app through GetAppById on an IO coroutine, and then picks one of three outcomes. If the app is
 * in the foreground, a preview request opens HomeActivity at once. Otherwise it goes to
 * sendPreviewNotification, and a plain message goes to sendNotification. Both notification helpers
 * build on the same channel, may fetch the app logo as a large icon, and post under a time-derived
 * id.
 */
package co.veltador.appformulago.presentation.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import co.veltador.appformulago.MainApplication
import co.veltador.appformulago.R
import co.veltador.appformulago.domain.models.App
import co.veltador.appformulago.domain.usecase.GetAppById
import co.veltador.appformulago.domain.usecase.SendPushToken
import co.veltador.appformulago.presentation.appendImageResolution
import co.veltador.appformulago.presentation.home.HomeActivity
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class GoFirebaseMessagingService : Hilt_GoFirebaseMessagingService() {

    @Inject
    lateinit var getAppById: GetAppById

    @Inject
    lateinit var sendPushToken: SendPushToken

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.e("onMessageReceived", message.data.toString())
        // A message missing any of appID, teamID or body is dropped silently before any loading
        // starts.
        val appId = message.data["appID"] ?: return
        val teamId = message.data["teamID"] ?: return
        val notificationMsg = message.data["body"] ?: return

        // Nothing here keeps or cancels this scope, so the load and the posting go on after
        // onMessageReceived returns.
        CoroutineScope(Dispatchers.IO).launch {
            // firstOrNull takes the first emitted App, or null if the flow completes without
            // emitting; a null app ends the coroutine with no notification.
            val app = getAppById.load(teamId, appId).firstOrNull()
            Log.e("app", "${app?.name} ${app?.id} ${app?.logoURL}")
            app ?: return@launch

            // Only the presence of requestPreview matters, not its value; in this branch the
            // payload body is replaced by text built from the app name.
            if (message.data.containsKey("requestPreview")) {
                // If the application context is not MainApplication, the foreground state cannot
                // be read and the preview is abandoned.
                val application = applicationContext as? MainApplication ?: return@launch
                if(application.isAppInForeground){
                    // NEW_TASK is required to start an activity from a service, and CLEAR_TASK
                    // discards the existing task so HomeActivity opens fresh with the preview
                    // extras.
                    val intent = Intent(applicationContext, HomeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        putExtra("appId", app.id)
                        putExtra("teamId", teamId)
                        putExtra("action", "preview")
                    }
                    startActivity(intent)
                }else{
                    sendPreviewNotification(app, teamId, "Open to preview ${app.name}")
                }
            } else {
                sendNotification(app.name, app.logoURL, notificationMsg)
            }

        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each refreshed token is handed straight to SendPushToken.execute.
        sendPushToken.execute(token)
    }

    /**
     * Builds a notification whose tap opens HomeActivity carrying everything needed to show the
     * preview, so nothing has to be loaded again on arrival.
     */
    private suspend fun sendPreviewNotification(app: App, teamId: String, messageBody: String) {
        val intent = Intent(applicationContext, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("appId", app.id)
        intent.putExtra("logoURL", app.logoURL)
        intent.putExtra("appName", app.name)
        intent.putExtra("teamId", teamId)
        intent.putExtra("action", "preview")
        intent.putExtra("appBaseURL", "https://${app.appDomainPrefix}.apps.example")
        intent.putExtra("accentColor", app.accentColor)

        val messageTitle = app.name
        val logoURL = app.logoURL

        // The current time truncated to Int becomes the notification id and the request code, so
        // each post gets its own id and PendingIntent (with its own extras) unless two land in the
        // same millisecond.
        val requestID = System.currentTimeMillis().toInt()
        val pendingIntent = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_MUTABLE)
            }

            else -> {
                // Below M every preview shares request code 0, so FLAG_UPDATE_CURRENT overwrites
                // the extras of any earlier pending preview with this app's.
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
        // Both helpers post to this same channel id, so they share one user-visible channel
        // setting.
        val channelId = "fcm_default_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val messageStyle = NotificationCompat.BigTextStyle().bigText(messageBody)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(messageTitle)
            .setStyle(messageStyle)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(defaultSoundUri)
            .setOnlyAlertOnce(false)
            .setColor(ContextCompat.getColor(applicationContext, R.color.blue))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
        // Glide's submit().get() blocks until the bitmap is ready, hence the IO context.
        // runCatching means a failed download only leaves out the large icon, and the notification
        // is still posted.
        if (logoURL != null) {
            withContext(Dispatchers.IO) {
                runCatching {
                    val target = Glide.with(applicationContext)
                        .asBitmap()
                        .load(appendImageResolution(logoURL, 100, 100))
                        .submit()
                    notificationBuilder.setLargeIcon(target.get())
                    Glide.with(applicationContext).clear(target)
                }
            }
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from O onward. Creating one that already exists does not reset the
        // importance the user chose, so repeating this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Starion Notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(requestID, notificationBuilder.build())
    }

    /**
     * Posts a generic notification whose tap only brings HomeActivity up, with no extras
     * identifying the app.
     */
    private suspend fun sendNotification(title: String, logoURL: String?, messageBody: String) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Example: a clock value of 4294967396 ms keeps its low 32 bits, so the id becomes 100.
        // Later ids may be negative, which notify accepts.
        val requestID = System.currentTimeMillis().toInt()
        val pendingIntent = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // Request code 0 with an identical extra-free intent means every plain
                // notification reuses one PendingIntent. Only the notification id differs between
                // posts.
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            }

            else -> {
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
        val channelId = "fcm_default_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val messageStyle = NotificationCompat.BigTextStyle().bigText(messageBody)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setStyle(messageStyle)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSound(defaultSoundUri)
            .setOnlyAlertOnce(false)
            .setColor(ContextCompat.getColor(applicationContext, R.color.blue))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // Same best-effort logo fetch as in the preview path; the URL is logged before loading.
        if (logoURL != null) {
            withContext(Dispatchers.IO) {
                runCatching {
                    Log.e("logo", logoURL)
                    val target = Glide.with(applicationContext)
                        .asBitmap()
                        .load(appendImageResolution(logoURL, 100, 100))
                        .submit()
                    notificationBuilder.setLargeIcon(target.get())
                    Glide.with(applicationContext).clear(target)
                }
            }
        }

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Starion Notification",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Distinct ids let successive messages stack in the shade instead of replacing each other,
        // unless two arrive in the same millisecond.
        notificationManager.notify(requestID, notificationBuilder.build())
    }
}
