package online.teltetro.app.util

import android.content.Context
import android.os.SystemClock

import com.google.gson.Gson

import online.teltetro.app.net.ConfigResponse
import online.teltetro.app.net.StreamBroadcast
import online.teltetro.app.net.StreamServer
import online.teltetro.app.ui.player.InterstitialActivity
import online.teltetro.app.ui.player.PlayerActivity

/**
 * Gates ad display to free (non-Pro) users. If ads are disabled for the user, streams
 * launch the player directly with no interstitial.
 */
object Ads {
    @Volatile var config: ConfigResponse? = null
    @Volatile var isPro: Boolean = false

    // Time of the last shown interstitial (cooldown across the whole session).
    private var lastInterstitial: Long = 0L

    fun adsActive(): Boolean = !isPro && (config?.adsEnabled != false)

    /**
     * Intercept navigation to a stream. Always tracked for analytics; shows an
     * interstitial for free users only when [config.interstitialEnabled] is true AND the
     * cooldown window has elapsed. Pro users and users with interstitials off get the
     * player directly.
     *
     * State is session-scoped; closing the app resets the timer.
     */
    fun openStream(ctx: Context, serversJson: String, title: String) {
        launch(ctx, serversJson, title)
    }

    /** Same, for a single absolute/relative stream URL (wrapped as a one-off server). */
    fun openStreamUrl(ctx: Context, path: String, title: String) {
        val servers = listOf(
            StreamServer(
                "",
                "both",
                listOf(StreamBroadcast("", "iframe", Format.fullUrl(path))),
            )
        )
        launch(ctx, Gson().toJson(servers), title)
    }

    private fun launch(ctx: Context, serversJson: String, title: String) {
        Analytics.event("watch_stream", "title" to title)
        val c = config
        val useInterstitial =
            adsActive() && (c?.interstitialEnabled ?: true)
        val cooldownMs = ((c?.interstitialCooldownSeconds ?: 60).coerceAtLeast(0)) * 1000L
        val now = SystemClock.elapsedRealtime()
        if (useInterstitial && now - lastInterstitial >= cooldownMs) {
            lastInterstitial = now
            InterstitialActivity.start(ctx, serversJson, title)
        } else {
            PlayerActivity.start(ctx, serversJson, title)
        }
    }
}
