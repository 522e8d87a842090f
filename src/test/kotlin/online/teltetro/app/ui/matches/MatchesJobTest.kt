/*
 * Checks the matches tab, MatchAdapter and MatchDetailActivity against the test Backend. Expected
 * values are fetched with the same ApiClient calls the app makes, so assertions follow the served
 * data rather than fixed text. The tests cover day tabs and opening a detail, the empty, error and
 * kept-rows states while the server is stopped, each status branch of the row binding, and the
 * detail header, article HTML and live-button rules. withData edits matches.json for cases the
 * stock data lacks.
 */
package online.teltetro.app.ui.matches

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.View
import android.webkit.WebView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.net.URI
import kotlinx.coroutines.runBlocking
import online.teltetro.app.MainActivity
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.Match
import online.teltetro.app.ui.player.InterstitialActivity
import online.teltetro.app.ui.player.PlayerActivity
import online.teltetro.app.ui.row
import online.teltetro.app.ui.text
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Format
import online.teltetro.app.waitFor
import online.teltetro.app.withData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MatchesJobTest {

    @Before fun setUp() { TestServer.backend; Ads.config = null; Ads.isPro = false }
    /**
     * Only config is cleared afterwards; setUp resets isPro before each test.
     */
    @After fun tearDown() { Ads.config = null }

    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * Fetched straight from the API, so expectations match whatever the server serves for that
     * day.
     */
    private fun matches(day: String) = runBlocking { ApiClient.api.matches(day) }.matches
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun tab(a: MainActivity) = a.supportFragmentManager.findFragmentByTag("f_matches")!!.requireView()
    private fun View.shows(id: Int) = findViewById<View>(id).isVisible
    /**
     * Builds the detail from the next intent started on the application; reading it consumes that
     * start, so each call needs a fresh one.
     */
    private fun opened() = Robolectric.buildActivity(MatchDetailActivity::class.java, shadowOf(ctx).nextStartedActivity)
        .setup().get().window.decorView
    /**
     * Waits until the progress view hides, which marks the detail load as finished.
     */
    private fun detail(a: Activity, m: Match) =
        MatchDetailActivity.start(a, m).let { opened() }.also { d -> waitFor { !d.shows(R.id.progress) } }
    private fun html(d: View) = shadowOf(d.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data

    @Test
    fun dayTabsShowRowsAndTapOpensDetail() {
        val a = main()
        val v = tab(a)
        val rv = v.findViewById<RecyclerView>(R.id.recycler)
        val today = matches("today")
        waitFor { rv.adapter!!.itemCount == today.size }
        assertEquals(today.map { it.homeTeam }, today.indices.map { rv.row(it).text(R.id.tvHome) })
        // Unequal scores expose the away-first order of the score text: home 2, away 1 reads 1  -
        // 2.
        val m = today.first { it.status == "live" && it.homeScore != it.awayScore }
        with(rv.row(today.indexOf(m))) {
            assertEquals(listOf(ctx.getString(R.string.status_live), "${m.awayScore}  -  ${m.homeScore}",
                "📺 ${m.channel}  •  🎙 ${m.commentator}"), listOf(text(R.id.tvStatus), text(R.id.tvScore), text(R.id.tvChannel)))
            // A live row hides its time.
            assertFalse(shows(R.id.tvTime))
        }
        val s = today.first { it.status == "scheduled" }
        // A scheduled row shows VS in place of a score and the matchWhen text as its time.
        rv.row(today.indexOf(s)).run { assertEquals("VS" + Format.matchWhen(s.matchDate, s.matchTime), text(R.id.tvScore) + text(R.id.tvTime)) }

        // Tab 0 shows yesterday's matches, all expected with the finished status.
        v.findViewById<TabLayout>(R.id.dayTabs).getTabAt(0)!!.select()
        val y = matches("yesterday")
        waitFor { !v.shows(R.id.progress) }
        assertEquals(y.map { ctx.getString(R.string.status_finished) + "${it.awayScore}  -  ${it.homeScore}" },
            y.indices.map { rv.row(it).let { r -> r.text(R.id.tvStatus) + r.text(R.id.tvScore) } })
        rv.row(0).performClick()
        assertEquals(y[0].homeTeam, opened().text(R.id.tvHome))
    }

    @Test
    fun emptyDayErrorTextAndKeptRows() {
        // Every day_offset 1 entry moves to 5, which must leave tab 2 with no rows.
        withData("matches.json", { it.replace("\"day_offset\":1,", "\"day_offset\":5,") }) { b ->
            val port = URI(b.baseUrl).port
            val v = tab(main())
            val rv = v.findViewById<RecyclerView>(R.id.recycler)
            fun day(i: Int) { v.findViewById<TabLayout>(R.id.dayTabs).getTabAt(i)!!.select(); waitFor { !v.shows(R.id.progress) } }
            waitFor { rv.adapter!!.itemCount > 0 }
            val n = rv.adapter!!.itemCount
            // With the server stopped, a failed load on tab 0 keeps the rows already shown and no
            // empty text.
            b.stop()
            day(0)
            assertEquals(n, rv.adapter!!.itemCount)
            assertFalse(v.shows(R.id.empty))
            b.start(port)
            day(2)
            assertEquals(ctx.getString(R.string.empty_matches), v.text(R.id.empty))
            b.stop()
            day(1)
            // After the empty day there are no rows to keep, so this failure shows error_network
            // in the empty view.
            assertEquals(ctx.getString(R.string.error_network), v.text(R.id.empty))
        }
    }

    @Test
    fun adapterStatusBranchesAndChannelLine() {
        val rv = RecyclerView(ContextThemeWrapper(ctx, R.style.Theme_YallaShoot))
        rv.layoutManager = LinearLayoutManager(ctx)
        val ad = MatchAdapter {}.also { rv.adapter = it }
        ad.submit(listOf(Match(status = "odd", matchTime = "20:00", channel = "C"),
            Match(status = "live", homeScore = 1, awayScore = 3, commentator = "X"),
            Match(status = "finished", homeScore = 2, channel = "C", commentator = "X"), Match()))
        // One holder is rebound for every row, so each branch must reset what the previous bind
        // changed, such as tvTime going from shown to hidden.
        val h = ad.createViewHolder(rv, 0)
        fun bind(i: Int) = ad.bindViewHolder(h, i).let {
            h.itemView.run { listOf(text(R.id.tvStatus), text(R.id.tvScore), shows(R.id.tvTime), shows(R.id.tvChannel), text(R.id.tvChannel)) }
        }
        val (s, l, f) = listOf(R.string.status_scheduled, R.string.status_live, R.string.status_finished).map { ctx.getString(it) }
        // An unknown status binds as scheduled; with no commentator the channel line is just the
        // channel.
        assertEquals(listOf(s, "VS", true, true, "📺 C"), bind(0))
        // Live with home 1, away 3 reads 3  -  1, and the channel line hides when channel is blank
        // even with a commentator.
        assertEquals(listOf(l, "3  -  1", false, false), bind(1).take(4))
        assertEquals(listOf(f, "0  -  2", false, true, "📺 C  •  🎙 X"), bind(2))
        // A default Match is scheduled with an empty matchTime, which hides tvTime.
        assertEquals(listOf(s, "VS", false), bind(3).take(3))
    }

    @Test
    fun liveDetailHeaderArticleStadiumAndStream() {
        val a = main()
        val m = matches("today").first { it.status == "live" && it.hasStream }
        val dm = runBlocking { ApiClient.api.matchDetail(m.id.toString()) }.match
        val d = detail(a, m)
        assertEquals(listOf(m.competition, m.homeTeam, m.awayTeam, "${m.awayScore}  -  ${m.homeScore}",
            Format.matchWhen(m.matchDate, m.matchTime), "🏟 ${dm.stadium}"),
            listOf(R.id.tvCompetition, R.id.tvHome, R.id.tvAway, R.id.tvScore, R.id.tvWhen, R.id.tvStadium).map { d.text(it) })
        // Each article line becomes its own paragraph in the WebView HTML.
        assertTrue(html(d).contains(dm.article.lines().joinToString("") { "<p>$it</p>" }))
        assertTrue(d.shows(R.id.btnLive))
        d.findViewById<View>(R.id.btnLive).performClick()
        // Either screen is accepted as the first one the live button opens.
        assertTrue(shadowOf(ctx).nextStartedActivity.component!!.className in
            listOf(InterstitialActivity::class.java.name, PlayerActivity::class.java.name))
    }

    @Test
    fun detailArticleFormsAndLiveButtonRules() {
        withData("matches.json", {
            // In these raw strings \n stays a JSON escape, so the article gets a blank line and
            // characters that need HTML escaping; ismaily-smouha gets one server with no
            // broadcasts.
            it.replace("\"slug\":\"ahly-smouha\",", """"slug":"ahly-smouha","article":"a<b & c\n\nd>",""")
                .replace("\"slug\":\"ismaily-smouha\",", """"slug":"ismaily-smouha","servers":[{"name":"s","broadcasts":[]}],""")
        }) {
            val a = main()
            val t = detail(a, matches("tomorrow").first { it.slug == "ahly-smouha" })
            // Special characters are escaped and the blank line yields no empty paragraph.
            assertTrue(html(t).contains("<body><p>a&lt;b &amp; c</p><p>d&gt;</p></body>"))
            // The edited tomorrow match shows VS and no stadium line.
            assertEquals("VS" to false, t.text(R.id.tvScore) to t.shows(R.id.tvStadium))
            val y = matches("yesterday").first { it.slug == "ahly-zamalek" }
            val h = detail(a, y)
            assertTrue(html(h).contains(runBlocking { ApiClient.api.matchDetail(y.id.toString()) }.match.article))
            // Yesterday's finished match shows its server article but no live button.
            assertFalse(h.shows(R.id.btnLive))
            val l = detail(a, matches("today").first { it.slug == "ismaily-smouha" })
            // A server with no broadcasts puts placeholder text in the article and still leaves no
            // live button.
            assertTrue(html(l).contains("قريبًا") && !l.shows(R.id.btnLive))
        }
    }
}
