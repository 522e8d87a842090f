/*
 * Shows a watch screen that plays a list of stream servers received as JSON in the launching
 * intent, each server holding one or more broadcasts. The servers are parsed first, then a row of
 * server chips and a row of broadcast chips is built; choosing a server rebuilds the broadcast row
 * and plays its first broadcast. HLS broadcasts go to a lazily created ExoPlayer, and every other
 * type goes to a WebView whose requests are filtered against an ad-domain list. Only one backend
 * plays at a time, because starting one stops the other. Fullscreen hides both rows and forces
 * landscape, and it is undone by the close button or back.
 */
package online.teltetro.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.util.Locale
import online.teltetro.app.R
import online.teltetro.app.databinding.ActivityPlayerBinding
import online.teltetro.app.net.StreamServer
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Format

/**
 * شاشة المشاهدة:
 *  • شرائط سيرفرات + بثوث
 *  • تشغيل مصدرين: m3u8 (ExoPlayer) أو embed/HTML (WebView + فلتر إعلانات)
 *  • تبديل السيرفر → يغيّر البثوث ويشغّل أول بث
 *  • حجم كامل أفقي، والرجوع أو زر الإغلاق يخرج منه
 */
class PlayerActivity : AppCompatActivity() {

    /**
     * Server list decoded from the intent, shared by the chip builders and by setFullscreen, which
     * uses it to restore bar visibility.
     */
    private lateinit var binding: ActivityPlayerBinding
    private var servers: List<StreamServer> = emptyList()
    /**
     * Index into servers of the selected server; setFullscreen reads it when leaving fullscreen.
     */
    private var curServer = 0
    /**
     * Null until the first HLS broadcast, and set back to null by releasePlayer so the next HLS
     * broadcast builds a fresh player.
     */
    private var exo: ExoPlayer? = null
    private var fullscreen = false
    /**
     * Lowercase host fragments whose requests the WebView answers with an empty body.
     */
    private var adBlock: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Splits on commas, newlines and spaces, then drops empty pieces, so "Ads1, Tr\nX " gives
        // ["ads1", "tr", "x"]; a missing config gives an empty list and blocks nothing.
        adBlock = (Ads.config?.adblockDomains ?: "")
            .split(',', '\n', ' ')
            .map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }

        servers = parseServers(intent.getStringExtra(EXTRA_SERVERS))

        // Must run before any playback, because selectServer can load a page into the WebView
        // straight away.
        setupWebView()

        // زر الحجم الكامل (يعكس عادي↔حجم كامل أفقي)
        binding.playerView.setFullscreenButtonClickListener { setFullscreen(!fullscreen) }
        // Close leaves fullscreen first and only finishes the activity from the normal layout,
        // like back.
        binding.btnClose.setOnClickListener {
            if (fullscreen) setFullscreen(false) else finish()
        }

        // Covers both a missing extra and JSON that failed to parse, since parseServers returns an
        // empty list for either.
        if (servers.isEmpty()) {
            showMsg("تعذّر التحميل — جرّب تاني")
        } else {
            buildServerChips()
            selectServer(0)
        }
    }

    /* ───── بيانات ───── */

    private fun parseServers(json: String?): List<StreamServer> {
        // Null or blank input, malformed JSON and a literal JSON null all end as an empty list,
        // never an exception.
        if (json.isNullOrBlank()) return emptyList()
        return try {
            // TypeToken keeps the List<StreamServer> element type, which would otherwise be lost
            // to erasure.
            val t = object : TypeToken<List<StreamServer>>() {}.type
            Gson().fromJson<List<StreamServer>>(json, t) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    /* ───── شرائط السيرفرات + البثوث ───── */

    private fun buildServerChips() {
        binding.serverChips.removeAllViews()
        // The server row appears only when there is a choice, that is, two or more servers.
        binding.serverBar.visibility = if (servers.size > 1) View.VISIBLE else View.GONE
        servers.forEachIndexed { i, s ->
            val chip = makeChip(s.name.ifBlank { "سيرفر ${i + 1}" }) { selectServer(i) }
            // Gap between neighbouring chips; at density 2.625, dp(8) is 21 px.
            if (i > 0) (chip.layoutParams as LinearLayout.LayoutParams).marginStart = dp(8)
            binding.serverChips.addView(chip)
        }
    }

    /**
     * Chip index i matches server index i because buildServerChips adds one chip per server in
     * order; index must be in range.
     */
    private fun selectServer(index: Int) {
        curServer = index
        for (i in 0 until binding.serverChips.childCount) {
            styleChip(binding.serverChips.getChildAt(i) as TextView, i == index)
        }
        buildBroadcastChips(servers[index])
    }

    private fun buildBroadcastChips(server: StreamServer) {
        binding.bcChips.removeAllViews()
        val bcs = server.broadcasts
        // One server with three broadcasts shows the row, two servers with one broadcast each also
        // show it, and one server with one broadcast hides it.
        binding.bcBar.visibility = if (bcs.size > 1 || servers.size > 1) View.VISIBLE else View.GONE

        bcs.forEachIndexed { i, b ->
            val chip = makeChip(b.name.ifBlank { "بث ${i + 1}" }) {
                // Each chip highlights itself by its captured index and plays the broadcast
                // captured with it.
                for (j in 0 until binding.bcChips.childCount) {
                    styleChip(binding.bcChips.getChildAt(j) as TextView, j == i)
                }
                playBroadcast(b.type, b.value)
            }
            if (i > 0) (chip.layoutParams as LinearLayout.LayoutParams).marginStart = dp(8)
            binding.bcChips.addView(chip)
        }

        // Selecting a server always starts its first broadcast, so switching servers never leaves
        // the old stream playing.
        if (bcs.isNotEmpty()) {
            styleChip(binding.bcChips.getChildAt(0) as TextView, true)
            playBroadcast(bcs[0].type, bcs[0].value)
        } else {
            // The previous server's stream stops, so it does not play under the message.
            releasePlayer(); stopWeb()
            showMsg("مفيش بث في السيرفر ده")
        }
    }

    /* ───── التشغيل ───── */

    private fun playBroadcast(type: String, value: String) {
        // Clears any earlier error message before the new source starts.
        binding.msg.visibility = View.GONE
        val url = value.trim()
        // Type matching ignores case, so "M3U8" plays in ExoPlayer; "html" passes the raw value as
        // markup, and any other or empty type is loaded as a page address.
        when (type.lowercase()) {
            "m3u8" -> playM3u8(Format.fullUrl(url))
            "html" -> playHtml(url)
            else -> playIframe(Format.fullUrl(url))
        }
    }

    private fun playM3u8(url: String) {
        // Blanks the WebView so an embedded page's audio stops under the native player.
        stopWeb()
        binding.webView.visibility = View.GONE
        binding.playerView.visibility = View.VISIBLE
        binding.progress.visibility = View.VISIBLE

        val player = ensurePlayer()
        // سيرفرات simokora/simoplay: إضافة Referer + Origin للطلبات
        val headers = HashMap<String, String>()
        // An unparsable URL gives an empty host, so no extra headers are added.
        val host = try { Uri.parse(url).host?.lowercase() ?: "" } catch (_: Exception) { "" }
        if (host.contains("simokora") || host.contains("simoplay")) {
            headers["Referer"] = "https://player.simokora.com/"
            headers["Origin"] = "https://player.simokora.com"
        }
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("Mozilla/5.0 (Linux; Android 11) ExoPlayerLib/1.3 Mobile Safari/537.36")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15000)
            .setReadTimeoutMs(15000)
        // Default headers are attached only when the host matched, so other servers get plain
        // requests.
        if (headers.isNotEmpty()) httpFactory.setDefaultRequestProperties(headers)
        val source = HlsMediaSource.Factory(httpFactory)
            .createMediaSource(MediaItem.fromUri(url))
        // Replaces whatever source the reused player had before; prepare and playWhenReady then
        // start the new one.
        player.setMediaSource(source)
        player.prepare()
        player.playWhenReady = true
    }

    private fun ensurePlayer(): ExoPlayer {
        // Reuses the existing player, so the listener below is added only once per instance.
        exo?.let { return it }
        val p = ExoPlayer.Builder(this).build()
        binding.playerView.player = p
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The spinner is shown only while buffering and hidden in every other state.
                binding.progress.visibility = if (state == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            }
            // A failed stream keeps its chip highlighted and shows a message inviting the user to
            // pick another source.
            override fun onPlayerError(error: PlaybackException) {
                binding.progress.visibility = View.GONE
                showMsg("تعذّر التشغيل — جرّب مصدر آخر")
            }
        })
        exo = p
        return p
    }

    private fun playIframe(url: String) {
        // Frees the native player so its audio stops; the spinner stays until onPageFinished.
        releasePlayer()
        binding.playerView.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.progress.visibility = View.VISIBLE
        binding.webView.loadUrl(url)
    }

    private fun playHtml(html: String) {
        releasePlayer()
        binding.playerView.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.progress.visibility = View.VISIBLE
        // The base URL gives the markup an HTTPS origin, so relative links in it resolve against
        // that base.
        binding.webView.loadDataWithBaseURL("https://media-portal.example/", html, "text/html", "utf-8", null)
    }

    /* ───── WebView + فلتر إعلانات ───── */

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val w = binding.webView
        with(w.settings) {
            // Embedded players need scripts and DOM storage, and they may autoplay without a tap.
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            loadWithOverviewMode = true
            useWideViewPort = true
            // With multiple windows off and script pop-ups refused, embedded pages cannot open new
            // windows.
            setSupportMultipleWindows(false)
            javaScriptCanOpenWindowsAutomatically = false
            // Lets HTTP media load inside HTTPS pages.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        w.setBackgroundColor(android.graphics.Color.BLACK)

        w.webViewClient = object : WebViewClient() {
            // Runs for each resource request the page makes; returning null lets the WebView load
            // it normally.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                if (adBlock.isNotEmpty()) {
                    val host = request.url.host?.lowercase()
                    // Matching is by substring, so a token matches any host that contains it
                    // anywhere, subdomains included.
                    if (host != null && adBlock.any { host.contains(it) }) {
                        // An empty text response stands in for the blocked resource, so the page
                        // sees an empty body rather than a network error.
                        return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
                    }
                }
                return null
            }
            // This also fires for the blank page loaded by stopWeb, which only hides the spinner.
            override fun onPageFinished(view: WebView, url: String) {
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun stopWeb() {
        // Exceptions are swallowed so switching sources never crashes.
        try { binding.webView.loadUrl("about:blank") } catch (_: Exception) {}
    }

    private fun releasePlayer() {
        // Stops and releases the player; nulling the field lets ensurePlayer build a new one and
        // reattach it to playerView.
        exo?.apply { stop(); release() }
        exo = null
    }

    /* ───── الحجم الكامل / الدوران ───── */

    private fun setFullscreen(on: Boolean) {
        fullscreen = on
        // Controls the system bars of this window.
        val c = WindowInsetsControllerCompat(window, binding.root)
        if (on) {
            binding.serverBar.visibility = View.GONE
            binding.bcBar.visibility = View.GONE
            binding.btnClose.visibility = View.GONE
            // The sensor variant allows either landscape direction.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            // Lets content draw under the hidden bars; swiping from an edge shows them briefly.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            c.hide(WindowInsetsCompat.Type.systemBars())
            c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            binding.serverBar.visibility = if (servers.size > 1) View.VISIBLE else View.GONE
            // Repeats the visibility rules of the chip builders; the isNotEmpty check keeps
            // servers[curServer] from being read on an empty list.
            binding.bcBar.visibility =
                if (servers.isNotEmpty() && (servers[curServer].broadcasts.size > 1 || servers.size > 1)) View.VISIBLE else View.GONE
            binding.btnClose.visibility = View.VISIBLE
            // Leaving fullscreen forces sensor portrait rather than returning to an unspecified
            // orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            WindowCompat.setDecorFitsSystemWindows(window, true)
            c.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /* ───── رسائل + عناصر ───── */

    private fun showMsg(text: String) {
        // Any message replaces the spinner.
        binding.progress.visibility = View.GONE
        binding.msg.text = text
        binding.msg.visibility = View.VISIBLE
    }

    private fun makeChip(label: String, onClick: () -> Unit): TextView {
        val tv = TextView(this)
        tv.text = label
        tv.textSize = 13f
        tv.setPadding(dp(16), dp(8), dp(16), dp(8))
        tv.isFocusable = true
        tv.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Every chip starts unselected; callers highlight the chosen one afterwards.
        styleChip(tv, false)
        tv.setOnClickListener { onClick() }
        return tv
    }

    private fun styleChip(tv: TextView, on: Boolean) {
        tv.setBackgroundResource(if (on) R.drawable.bg_chip_on else R.drawable.bg_chip_off)
        tv.setTextColor(ContextCompat.getColor(this, if (on) R.color.black else R.color.text2))
        tv.setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
        // Padding is set again because setBackgroundResource can replace it with the drawable's
        // own padding.
        tv.setPadding(dp(16), dp(8), dp(16), dp(8))
    }

    /**
     * Converts dp to pixels and truncates, for example 16 dp at density 2.625 gives 42 px.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /* ───── دورة الحياة ───── */

    override fun onBackPressed() {
        // Back leaves fullscreen first and finishes the activity only from the normal layout.
        if (fullscreen) setFullscreen(false) else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // The player is paused here and onResume does not restart it, so HLS playback stays paused
        // until the user plays it.
        exo?.pause()
        try { binding.webView.onPause() } catch (_: Exception) {}
    }

    override fun onResume() {
        super.onResume()
        try { binding.webView.onResume() } catch (_: Exception) {}
    }

    override fun onDestroy() {
        // The player is released before the WebView is torn down.
        releasePlayer()
        try {
            binding.webView.apply {
                stopLoading()
                (parent as? android.view.ViewGroup)?.removeView(this)
                destroy()
            }
        } catch (_: Exception) {}
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SERVERS = "extra_servers"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * serversJson must be a JSON array of StreamServer; if it is unreadable, the screen opens
         * and shows only the load-error message.
         */
        fun start(ctx: Context, serversJson: String, title: String) {
            ctx.startActivity(
                Intent(ctx, PlayerActivity::class.java)
                    .putExtra(EXTRA_SERVERS, serversJson)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
