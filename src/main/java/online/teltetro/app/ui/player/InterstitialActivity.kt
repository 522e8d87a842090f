package online.teltetro.app.ui.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import online.teltetro.app.databinding.ActivityInterstitialBinding
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Format

/**
 * Full-screen interstitial with integrated webview ad.
 *
 * Features:
 * - Shows your own web-based ad in a full-screen WebView
 * - Skip becomes possible after N seconds (from config)
 * - Tappable links inside the ad open in external browser
 * - On skip: continues to PlayerActivity
 *
 * Extras:
 *   extra_servers      (String, required): servers JSON passed on to the player
 *   extra_title        (String, optional): Display title for the player
 */
class InterstitialActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInterstitialBinding
    private var timer: CountDownTimer? = null
    private var canSkip = false
    private var proceeded = false
    /** The latest popup's WebView; each new popup destroys the last, and onDestroy the one left. */
    private var popup: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val servers = intent.getStringExtra(EXTRA_SERVERS)
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""

        // Without a servers payload the player cannot start, so the screen closes before any ad
        // loads.
        if (servers.isNullOrEmpty()) {
            finish()
            return
        }

        // ── Setup WebView ad ───────────────────────────────────────────────
        val w = binding.adWeb
        w.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        w.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Open external links in browser (not inside the app)
                if (request.isForMainFrame && !url.startsWith("https://tvportal.example/") && !url.contains("tvportal.example")) {
                    openExternal(url)
                    return true
                }
                return false
            }
        }
        w.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                // Catch popup/new window requests
                val temp = WebView(this@InterstitialActivity)
                popup?.destroy()
                popup = temp
                temp.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(v: WebView, req: WebResourceRequest): Boolean {
                        openExternal(req.url.toString())
                        return true
                    }
                }
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = temp
                resultMsg.sendToTarget()
                return true
            }
        }
        w.loadUrl(Format.fullUrl("/embed/ad/interstitial"))

        // ── Skip timer ─────────────────────────────────────────────────────
        // No config gives 5 seconds; other values are clamped, so 30 becomes 15 and 0 becomes 1.
        val skipSeconds = (Ads.config?.interstitialSkipSeconds ?: 5).coerceIn(1, 15)

        // Focusable so a D-pad or remote can reach it; onFinish then moves focus onto it.
        binding.btnSkip.isFocusable = true
        binding.btnSkip.isFocusableInTouchMode = true
        binding.btnSkip.text = "تخطّي الإعلان $skipSeconds"

        timer = object : CountDownTimer(skipSeconds * 1000L, 1000L) {
            override fun onTick(millis: Long) {
                // Integer division floors, so +1 rounds the display up: 4,990 ms shows 5, not 4.
                val s = millis / 1000 + 1
                binding.btnSkip.text = "تخطّي الإعلان $s"
            }
            override fun onFinish() {
                canSkip = true
                binding.btnSkip.text = "تخطّي الإعلان ▶"
                binding.btnSkip.requestFocus()
            }
        }.also { it.start() }

        // ── Skip tap ──────────────────────────────────────────────────────
        binding.btnSkip.setOnClickListener {
            // Taps before the countdown ends are ignored.
            if (canSkip) proceed(servers, title)
        }
    }

    private fun openExternal(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            // Fallback: do nothing if no browser installed
        }
    }

    private fun proceed(servers: String, title: String) {
        // Repeated taps before finish() takes effect would otherwise launch the player twice.
        if (proceeded) return
        proceeded = true
        PlayerActivity.start(this, servers, title)
        finish()
    }

    @Suppress("MissingSuperCall")
    override fun onBackPressed() {
        // Back does nothing during the countdown; afterwards it closes without opening the player.
        if (canSkip) {
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelled so onTick cannot touch views after the activity is gone.
        timer?.cancel()
        popup?.destroy()
        binding.adWeb.apply {
            stopLoading()
            (parent as? ViewGroup)?.removeView(this)
            destroy()
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SERVERS = "extra_servers"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * An empty serversJson makes the activity close at once.
         */
        fun start(ctx: Context, serversJson: String, title: String) {
            ctx.startActivity(Intent(ctx, InterstitialActivity::class.java)
                .putExtra(EXTRA_SERVERS, serversJson)
                .putExtra(EXTRA_TITLE, title))
        }
    }
}
