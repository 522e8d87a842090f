/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity when tapped. onMessageReceived takes the title and body from the notification
 * payload first, then from the data map, then from fixed fallbacks, and drops a message whose
 * title and body both come out blank. show then builds the notification on App.CHANNEL_ID and
 * posts it.
 */
package online.teltetro.app.fcm

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import online.teltetro.app.App
import online.teltetro.app.MainActivity
import online.teltetro.app.R

class FcmService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val title = message.notification?.title ?: message.data["title"] ?: "Fel90"
        val body = message.notification?.body ?: message.data["body"] ?: ""
        // The title fallback is never blank, so this returns only when a supplied title is itself
        // blank, for example a notification title of "" with a body of "".
        if (title.isBlank() && body.isBlank()) return
        show(title, body)
    }

    /**
     * New tokens are ignored and not stored or sent anywhere.
     */
    override fun onNewToken(token: String) = Unit

    private fun show(title: String, body: String) {
        // Expanded-text notification with gold accent and whistle sound.
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, updated in place.
        val pi = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // On Android 8+ the App.CHANNEL_ID channel's own sound and importance apply. setSound and
        // setPriority only affect older versions.
        val notification = NotificationCompat.Builder(this, App.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            // Gold accent tints the small icon.
            .setColor(ContextCompat.getColor(this, R.color.gold))
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(Uri.parse("android.resource://" + packageName + "/raw/whistle"))
            .build()
        // The id is the current milliseconds mod 100000, so ids repeat every 100 seconds. For
        // example, 1,234,567 ms gives 34,567, and a later notification that lands on the same id
        // replaces the earlier one.
        try {
            NotificationManagerCompat.from(this)
                .notify((System.currentTimeMillis() % 100_000).toInt(), notification)
        } catch (_: SecurityException) {
            // Notification permission not granted; the notification is dropped.
        }
    }
}
