/*
 * Tests the stream flow. Ads chooses between InterstitialActivity and PlayerActivity, and the
 * interstitial counts down before its skip button works. PlayerActivity builds server and
 * broadcast chips from a JSON list and plays HLS in its player view. It loads embeds and HTML in
 * its WebView, filters requests against the ad-block domains, and toggles fullscreen. Ads holds
 * static state (config, isPro and a private lastInterstitial time), so reset clears it before and
 * after each test. Time is moved forward only by idling the main looper for set durations.
 */
package online.teltetro.app.ui.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.ConfigResponse
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Format
import online.teltetro.app.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerJobTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * One server with one relative broadcast, written with unquoted keys. The code reading it
     * therefore accepts lenient JSON.
     */
    private val servers = """[{broadcasts:[{value:"/x"}]}]"""
    /**
     * A bare Activity used only as the context that starts screens. Its started intents are read
     * back through its shadow.
     */
    private fun ctx() = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Removes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    private val player = PlayerActivity::class.java.name
    private val ad = InterstitialActivity::class.java.name

    @Before @After fun reset() {
        Ads.config = null; Ads.isPro = false
        // lastInterstitial is private, so reflection sets it to zero. Passing null as the target
        // works only because the field is static on Ads.
        Ads::class.java.getDeclaredField("lastInterstitial").apply { isAccessible = true }.setLong(null, 0L)
    }

    @Test
    fun freeUserGetsInterstitialOncePerCooldownThenPlayer() {
        Ads.config = ConfigResponse(interstitialSkipSeconds = 3, interstitialCooldownSeconds = 60)
        // Moving 60 s past the zeroed lastInterstitial puts the clock one full cooldown later, so
        // the first openStream below shows the ad.
        looper.idleFor(Duration.ofSeconds(60))
        val c = ctx()
        Ads.openStream(c, servers, "T")
        val i = shadowOf(c).nextStartedActivity
        assertEquals(ad, i.component!!.className)
        // openStreamUrl goes straight to the player even right after an ad. It puts the single
        // URL, expanded by Format.fullUrl, into the servers extra.
        Ads.openStreamUrl(c, "/y", "T")
        val direct = shadowOf(c).nextStartedActivity
        assertEquals(player, direct.component!!.className)
        assertTrue(direct.getStringExtra("extra_servers")!!.contains(Format.fullUrl("/y")))

        val a = Robolectric.buildActivity(InterstitialActivity::class.java, i).setup().get()
        val skip = a.findViewById<TextView>(R.id.btnSkip)
        // The label counts down from the configured 3 seconds, one per second, so after 2 s it
        // reads 1.
        assertEquals("تخطّي الإعلان 3", skip.text)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals("تخطّي الإعلان 1", skip.text)
        // With 1 s still left, neither a skip tap nor Back does anything: no intent is started and
        // the activity is not finishing.
        skip.performClick()
        a.onBackPressed()
        assertEquals(null to false, next(a) to a.isFinishing)
        looper.idleFor(Duration.ofSeconds(1))
        // Once the countdown ends, the first tap starts the player with the original servers JSON
        // and finishes the activity. The second tap starts nothing more.
        skip.performClick()
        skip.performClick()
        val p = shadowOf(a).nextStartedActivity
        assertEquals(player, p.component!!.className)
        assertEquals(servers, p.getStringExtra("extra_servers"))
        assertNull(next(a))
        assertTrue(a.isFinishing)

        // The clock is now 60+2+1+56 = 119 s. That is 59 s after the ad opened at 60 s, so the
        // player opens. One more second makes it 60 s and the ad shows again, so a gap equal to
        // the cooldown is enough.
        looper.idleFor(Duration.ofSeconds(56))
        Ads.openStream(c, servers, "T")
        assertEquals(player, next(c))
        looper.idleFor(Duration.ofSeconds(1))
        Ads.openStream(c, servers, "T")
        assertEquals(ad, next(c))
        looper.idleFor(Duration.ofSeconds(60))
        // After another full cooldown, a pro user still goes straight to the player.
        Ads.isPro = true
        Ads.openStream(c, servers, "T")
        assertEquals(player, next(c))
    }

    @Test
    fun skipSecondsAreClampedAndBackClosesAfter() {
        val c = ctx()
        // Each pair is a config and the first label number expected. No config gives 5, 30 is
        // capped at 15, and 0 is raised to 1.
        for ((cfg, shown) in listOf(null to 5, ConfigResponse(interstitialSkipSeconds = 30) to 15,
                ConfigResponse(interstitialSkipSeconds = 0) to 1)) {
            Ads.config = cfg
            InterstitialActivity.start(c, servers, "T")
            val a = Robolectric.buildActivity(InterstitialActivity::class.java, shadowOf(c).nextStartedActivity).setup().get()
            assertEquals("تخطّي الإعلان $shown", a.text(R.id.btnSkip))
            // Once the whole countdown has run, Back closes the ad without starting the player.
            looper.idleFor(Duration.ofSeconds(shown.toLong()))
            a.onBackPressed()
            assertEquals(null to true, next(a) to a.isFinishing)
        }
    }

    private fun open(json: String): PlayerActivity {
        val c = ctx()
        PlayerActivity.start(c, json, "T")
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(c).nextStartedActivity).setup().get()
    }
    private fun Activity.v(id: Int) = findViewById<View>(id).visibility
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.chips(id: Int) = findViewById<LinearLayout>(id).let { l -> List(l.childCount) { l.getChildAt(it) as TextView } }
    /**
     * Sends a synthetic subresource GET to the WebViewClient's interceptor. A response whose body
     * is already at end of stream counts as blocked. A null response, meaning the request is let
     * through, gives false.
     */
    private fun blocked(a: Activity, url: String) = a.findViewById<WebView>(R.id.webView).let { w ->
        w.webViewClient.shouldInterceptRequest(w, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })?.data?.read() == -1
    }

    @Test
    fun playsBroadcastsWithHeadersAdBlockAndFullscreen() {
        // The config comes from the API after TestServer.backend is touched. adblockDomains is
        // therefore whatever that server returns.
        Ads.config = runBlocking { TestServer.backend; ApiClient.api.config() }
        val seen = CopyOnWriteArrayList<String>()
        // A local HTTP server on a free port records each request's host and Referer header and
        // answers 404. Only the request itself matters.
        val hls = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
        hls.createContext("/") { ex ->
            seen += "${ex.requestURI.host} ${ex.requestHeaders.getFirst("Referer")}"
            ex.sendResponseHeaders(404, -1); ex.close()
        }
        val old = ProxySelector.getDefault()
        // Only hosts starting with live. are sent through the local server as an HTTP proxy;
        // everything else connects directly. The previous selector is restored in finally.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(u: URI) = listOf(if (u.host.startsWith("live.")) Proxy(Proxy.Type.HTTP, hls.address) else Proxy.NO_PROXY)
            override fun connectFailed(u: URI?, a: java.net.SocketAddress?, e: java.io.IOException?) {}
        })
        try {
            // The first server has a name, a named m3u8 broadcast and an embed path. The second
            // has no name, an uppercase M3U8 type and an html broadcast.
            val a = open("""[{name:A,broadcasts:[{name:HD,type:m3u8,value:"http://live.simokora.com/a.m3u8"},
                {value:"/embed/x"}]},{broadcasts:[{type:M3U8,value:"http://live.example/b"},{type:html,value:"<p>hi</p>"}]}]""")
            val web = shadowOf(a.findViewById<WebView>(R.id.webView))
            // A server or broadcast without a name gets a numbered label from its 1-based
            // position.
            assertEquals(listOf("A", "سيرفر 2"), a.chips(R.id.serverChips).map { it.text })
            assertEquals(listOf("HD", "بث 2"), a.chips(R.id.bcChips).map { it.text })
            // The first broadcast is HLS, so the player view is visible and the WebView is gone.
            assertEquals(List(3) { View.VISIBLE } + View.GONE,
                listOf(R.id.serverBar, R.id.bcBar, R.id.playerView, R.id.webView).map { a.v(it) })
            waitFor { seen.isNotEmpty() }
            // The first stream request arrives with a Referer chosen for its host. The later
            // live.example request carries none.
            assertEquals("live.simokora.com https://player.simokora.com/", seen[0])
            a.chips(R.id.bcChips)[1].performClick()
            // A relative embed value is expanded by Format.fullUrl and loaded in the WebView, and
            // the player view and WebView swap visibility.
            assertEquals(Format.fullUrl("/embed/x"), web.lastLoadedUrl)
            assertEquals(listOf(View.GONE, View.VISIBLE), listOf(a.v(R.id.playerView), a.v(R.id.webView)))

            a.chips(R.id.serverChips)[1].performClick()
            // Switching server rebuilds the broadcast chips with numbered labels. The new server's
            // first broadcast starts playing, as the live.example request shows.
            assertEquals(listOf("بث 1", "بث 2"), a.chips(R.id.bcChips).map { it.text })
            waitFor { seen.any { it.startsWith("live.example") } }
            assertEquals("live.example null", seen.last())
            a.chips(R.id.bcChips)[1].performClick()
            // An html broadcast is loaded as data, not as a URL.
            assertEquals("<p>hi</p>", web.lastLoadDataWithBaseURL.data)
            // A subdomain of the first configured ad-block domain is blocked, while the app's own
            // embed URL passes.
            val bad = Ads.config!!.adblockDomains.split(',')[0]
            assertTrue(blocked(a, "https://x.$bad/"))
            assertFalse(blocked(a, Format.fullUrl("/embed/x")))

            val fs = a.findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)
            // Fullscreen hides both chip bars and the close button and requests sensor landscape.
            // Toggling again shows them and requests sensor portrait.
            fun state() = listOf(a.v(R.id.serverBar), a.v(R.id.bcBar), a.v(R.id.btnClose), a.requestedOrientation)
            val on = List(3) { View.GONE } + ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            val off = List(3) { View.VISIBLE } + ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            fs.performClick()
            assertEquals(on, state())
            fs.performClick()
            assertEquals(off, state())
            // In fullscreen, Back only leaves fullscreen and the activity stays open. A second
            // Back finishes it.
            fs.performClick()
            a.onBackPressed()
            assertEquals(off + false, state() + a.isFinishing)
            a.onBackPressed()
            assertTrue(a.isFinishing)
        } finally { ProxySelector.setDefault(old); hls.stop(0) }
    }

    @Test
    fun chipBarsErrorTextsAndAdBlockMatching() {
        // Returns the message text, or null when the message view is not visible.
        fun msg(a: Activity) = a.text(R.id.msg).takeIf { a.v(R.id.msg) == View.VISIBLE }
        // Empty, malformed and JSON null input all show the same load error.
        for (bad in listOf("", "{bad", "null")) assertEquals("تعذّر التحميل — جرّب تاني", msg(open(bad)))
        val bc = """{value:"/e"}"""
        // One broadcast hides both bars, and two broadcasts show only the broadcast bar. A first
        // server with no broadcasts shows both bars and the no-stream message.
        for ((json, seen) in listOf("[{broadcasts:[$bc]}]" to listOf(View.GONE, View.GONE, null),
                "[{broadcasts:[$bc,$bc]}]" to listOf(View.GONE, View.VISIBLE, null),
                "[{},{broadcasts:[$bc]}]" to listOf(View.VISIBLE, View.VISIBLE, "مفيش بث في السيرفر ده"))) {
            val a = open(json)
            assertEquals(seen, listOf(a.v(R.id.serverBar), a.v(R.id.bcBar), msg(a)))
        }
        // Entries are split on commas and newlines, and matching ignores surrounding spaces and
        // letter case and covers subdomains. The empty entry after the trailing comma matches
        // nothing, since e.example passes. A data: URL, which has no host, is not blocked.
        Ads.config = ConfigResponse(adblockDomains = " Ads.Example\ntracker.example ,")
        val a = open("[]")
        assertEquals(listOf(true, true, false, false),
            listOf("https://ADS.example/a", "http://x.tracker.example/", "https://e.example/", "data:,ads.example").map { blocked(a, it) })
    }
}
