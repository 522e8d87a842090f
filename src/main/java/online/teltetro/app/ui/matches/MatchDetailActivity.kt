/*
 * Shows one match's details. start serializes a Match to JSON in the intent, and onCreate parses
 * it back, fills the header from it, then calls load to fetch the fuller MatchDetail. The fetched
 * article is wrapped in a dark right-to-left HTML page and shown in the WebView. The live button
 * appears only when the match is live and has servers with broadcasts. onCreate sets matchId and
 * title before load runs, and both the request and the button's click handler read them.
 */
package online.teltetro.app.ui.matches

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.gson.Gson

import kotlinx.coroutines.launch

import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.ActivityMatchDetailBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.Match
import online.teltetro.app.net.MatchDetail
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Analytics
import online.teltetro.app.util.Format

class MatchDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityMatchDetailBinding
    private var matchId = 0
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMatchDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.screen("match_detail")
        binding.btnBack.setOnClickListener { finish() }
        setupWebView()

        // A missing extra gives a null string, and Gson returns null for it. A parse exception is
        // also turned into null, so either case closes the screen instead of showing empty fields.
        val m = try { Gson().fromJson(intent.getStringExtra(EXTRA_MATCH), Match::class.java) } catch (e: Exception) { null }
        if (m == null) { finish(); return }
        matchId = m.id
        title = "${m.homeTeam} ضد ${m.awayTeam}"
        bindHeader(m)
        load()
    }

    private fun setupWebView() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setBackgroundColor(Color.parseColor("#0a0a0a"))
    }

    private fun bindHeader(m: Match) {
        binding.tvCompetition.text = m.competition
        binding.tvHome.text = m.homeTeam
        binding.tvAway.text = m.awayTeam
        loadLogo(binding.ivHome, m.homeLogo)
        loadLogo(binding.ivAway, m.awayLogo)
        // The score text is forced left-to-right so its order stays fixed even when the layout
        // direction is right-to-left.
        binding.tvScore.textDirection = android.view.View.TEXT_DIRECTION_LTR
        // Only "live" and "finished" show numbers, and live ones get the live color. Every other
        // status, including unknown ones, shows "VS" in gold.
        when (m.status) {
            "live", "finished" -> {
                binding.tvScore.text = "${m.awayScore}  -  ${m.homeScore}"
                binding.tvScore.setTextColor(ContextCompat.getColor(this,
                    if (m.status == "live") R.color.live else R.color.text))
            }
            else -> { binding.tvScore.text = "VS"; binding.tvScore.setTextColor(ContextCompat.getColor(this, R.color.gold)) }
        }
        binding.tvWhen.text = Format.matchWhen(m.matchDate, m.matchTime)
    }

    private fun loadLogo(iv: ImageView, url: String) {
        Glide.with(iv).load(url)
            .placeholder(R.drawable.ic_ball_placeholder).error(R.drawable.ic_ball_placeholder).into(iv)
    }

    private fun load() {
        binding.progress.isVisible = true
        lifecycleScope.launch {
            try {
                // The numeric id is sent as a string, and the response's match field holds the
                // detail.
                val d = ApiClient.api.matchDetail(matchId.toString()).match
                renderArticle(d)
                if (d.stadium.isNotBlank()) {
                    binding.tvStadium.text = "🏟 ${d.stadium}"
                    binding.tvStadium.isVisible = true
                }
                setupLive(d)
            } catch (e: Exception) {
                renderArticleHtml("<p style='text-align:center;color:#888'>تعذّر تحميل التفاصيل — اسحب للتحديث لاحقًا.</p>")
            } finally { binding.progress.isVisible = false }
        }
    }

    private fun setupLive(d: MatchDetail) {
        // Servers without broadcasts are dropped before the check, so a live match whose servers
        // all lack broadcasts gets no button.
        val servers = d.servers.filter { it.broadcasts.isNotEmpty() }
        if (d.live && servers.isNotEmpty()) {
            binding.btnLive.isVisible = true
            // The list is serialized once here. Every click passes this same string along with the
            // title set in onCreate.
            val json = Gson().toJson(servers)
            binding.btnLive.setOnClickListener {
                Analytics.event("watch_match", "title" to title)
                Ads.openStream(this, json, title)
            }
        } else binding.btnLive.isVisible = false
    }

    private fun renderArticle(d: MatchDetail) {
        val article = d.article.trim()
        if (article.isEmpty()) {
            renderArticleHtml("<p style='text-align:center;color:#888'>تفاصيل المباراة هتكون متاحة قريبًا.</p>")
            return
        }
        // Any format other than "html" is treated as plain text, one paragraph per non-blank line.
        // For example, "Goal\n\n2 < 3" becomes "<p>Goal</p><p>2 &lt; 3</p>".
        val body = if (d.articleFormat == "html") article
        else article.split("\n").filter { it.isNotBlank() }.joinToString("") { "<p>${escapeHtml(it)}</p>" }
        renderArticleHtml(body)
    }

    private fun renderArticleHtml(body: String) {
        val html = """<!doctype html><html lang="ar" dir="rtl"><head>
<meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<style>
 body{margin:0;padding:14px 15px 30px;background:#0a0a0a;color:#dcdcdc;
   font-family:'Noto Sans Arabic',system-ui,sans-serif;line-height:1.9;font-size:15px}
 h1,h2,h3,h4{color:#f0c900;line-height:1.5}
 a{color:#f0c900}
 img{max-width:100%;height:auto;border-radius:10px;margin:8px 0}
 p{margin:0 0 12px}
 table{width:100%;border-collapse:collapse}
 td,th{border:1px solid #242424;padding:6px}
</style></head><body>$body</body></html>"""
        // The base URL gives relative links and images in the article a host to resolve against.
        binding.webView.loadDataWithBaseURL("https://matches-site.example/", html, "text/html", "utf-8", null)
    }

    /**
     * The ampersand must be replaced first, or the entities added next would be escaped again,
     * e.g. "<" would become "&amp;lt;".
     */
    private fun escapeHtml(s: String) =
        s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    companion object {
        private const val EXTRA_MATCH = "extra_match"
        // onCreate expects the match as JSON under EXTRA_MATCH and finishes otherwise, so callers
        // should go through this method.
        fun start(ctx: Context, match: Match) {
            ctx.startActivity(Intent(ctx, MatchDetailActivity::class.java)
                .putExtra(EXTRA_MATCH, Gson().toJson(match)))
        }
    }

    override fun onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy. Exceptions are ignored so
        // teardown always reaches super.
        try { binding.webView.stopLoading(); binding.webView.destroy() } catch (e: Exception) {}
        super.onDestroy()
    }
}
