/*
 * At process start, the application forces Arabic as the app language and subscribes the device to
 * the messaging topic "all". The language is set through AppCompat and, on Android 13 and later,
 * through LocaleManager as well. On Android 8 and later it also registers one high-importance
 * notification channel with vibration, lights and a bundled sound, identified by CHANNEL_ID.
 */
package online.teltetro.app

import android.app.Application
import android.app.LocaleManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.LocaleList

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

import com.google.firebase.messaging.FirebaseMessaging

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // ===== فرض اللغة العربية بالقوة =====
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("ar"))
        // On Android 13+ AppCompat applies it only through an open activity, so from here it sets none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSystemService(LocaleManager::class.java)?.applicationLocales = LocaleList.forLanguageTags("ar")

        // ===== اشتراك الإشعارات العامة =====
        try { FirebaseMessaging.getInstance().subscribeToTopic("all") } catch (_: Exception) {}

        // ===== تهيئة قناة الإشعارات =====
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The sound URI points at the raw resource whistle in this package; a channel's sound
            // cannot be changed after the channel is created, so a different sound needs a
            // different channel ID.
            val soundUri = Uri.parse("android.resource://$packageName/raw/whistle")
            val audioAttrs = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            val ch = NotificationChannel(
                CHANNEL_ID, "تنبيهات Fel90", NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "مباريات وأخبار وعروض"
                enableVibration(true)
                enableLights(true)
                setSound(soundUri, audioAttrs)
            }

            val nm = getSystemService(NotificationManager::class.java)
            // Each delete has its own try, so a failure removing one old channel does not skip the
            // other or the creation below.
            try { nm?.deleteNotificationChannel("general") } catch (_: Exception) {}
            try { nm?.deleteNotificationChannel("alerts") } catch (_: Exception) {}
            // If a channel with this ID already exists, the system keeps its existing sound and
            // importance, so on later launches this call leaves the match_alerts settings as they
            // are.
            nm?.createNotificationChannel(ch)
        }
    }

    companion object {
        const val CHANNEL_ID = "match_alerts"
    }
}
