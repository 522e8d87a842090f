/*
 * Shows one news article. The screen is started with a slug and a title, fetches the item by slug,
 * and builds a self-contained dark right-to-left HTML page that is loaded into a WebView with the
 * site as base URL. If the fetch throws, it renders a stub item made from the passed title and a
 * grey error paragraph instead. Main-frame http links that point off the site are handed to the
 * system browser.
 */
package online.teltetro.app.ui.news

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import online.teltetro.app.BaseActivity
import online.teltetro.app.databinding.ActivityNewsDetailBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.NewsItem
import online.teltetro.app.util.Analytics
import online.teltetro.app.util.Format

/** Full news article — the server's `article` HTML rendered in a WebView. */
class NewsDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityNewsDetailBinding

    companion object {
        private const val EXTRA_SLUG = "extra_slug"
        private const val EXTRA_TITLE = "extra_title"
        /**
         * The slug is required to load the article, and the title is used only when loading fails.
         */
        fun start(ctx: Context, slug: String, title: String) {
            ctx.startActivity(
                Intent(ctx, NewsDetailActivity::class.java)
                    .putExtra(EXTRA_SLUG, slug).putExtra(EXTRA_TITLE, title)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A transparent WebView lets the page's own dark body background show instead of the
        // view's default background.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // Open off-site links in the external browser instead of inside the app.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val u = request.url.toString()
                // startsWith("http") matches both http and https. The domain test is a substring
                // match anywhere in the URL. Subresources, frames and same-site links return false
                // and stay in the WebView.
                if (request.isForMainFrame && u.startsWith("http") && !u.contains("newsportal.example")) {
                    // If no app can handle the intent, the exception is swallowed and true is
                    // still returned, so the tap simply does nothing.
                    try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u))) } catch (_: Exception) {}
                    return true
                }
                return false
            }
        }
        binding.btnBack.setOnClickListener { finish() }

        Analytics.screen("news_detail")

        val slug = intent.getStringExtra(EXTRA_SLUG)
        // Without a slug there is nothing to fetch, so the screen closes; the return keeps load
        // from running.
        if (slug == null) { finish(); return }
        load(slug)
    }

    private fun load(slug: String) {
        binding.progress.visibility = View.VISIBLE
        // lifecycleScope runs on the main thread, so render and the progress updates can touch
        // views directly after the suspend call.
        lifecycleScope.launch {
            try {
                render(ApiClient.api.newsItem(slug).item)
            } catch (e: Exception) {
                // Fallback to whatever we already have from the list intent.
                render(NewsItem(
                    title = intent.getStringExtra(EXTRA_TITLE) ?: "",
                    article = "<p style=\"color:#888\">تعذّر تحميل الخبر — تأكد من الاتصال بالإنترنت.</p>"
                ))
            } finally {
                // The spinner is hidden after both the real render and the fallback render.
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun render(item: NewsItem) {
        // The URL is escaped because it is placed inside an attribute; a blank URL leaves out the
        // img tag entirely.
        val imageTag = if (item.image.isNotBlank()) {
            "<img src=\"${TextUtils.htmlEncode(item.image)}\" alt=\"\">"
        } else ""
        // Prefer the rich HTML article; fall back to the plain excerpt.
        val body = if (item.article.isNotBlank()) item.article else "<p>${TextUtils.htmlEncode(item.excerpt)}</p>"
        // Title and excerpt are escaped as plain text, but the article is inserted unescaped
        // because it is already HTML.
        val title = TextUtils.htmlEncode(item.title)
        val date = Format.newsDate(item.createdAt)

        // trimIndent removes the shared leading indentation.
        val html = """
            <!DOCTYPE html>
            <html lang="ar" dir="rtl">
            <head>
            <meta charset="utf-8">
            <meta name="viewport" content="width=device-width, initial-scale=1">
            <style>
              body{background:#080808;color:#f0f0f0;font-family:-apple-system,'Segoe UI',Roboto,sans-serif;
                   padding:16px;line-height:1.9;margin:0;font-size:16px}
              h1{color:#f0c900;font-size:21px;line-height:1.5;margin:0 0 10px}
              .date{color:#888;font-size:13px;margin-bottom:16px}
              img{max-width:100%;height:auto;border-radius:12px;display:block;margin:12px 0}
              p{margin:0 0 14px}
              a{color:#f0c900;text-decoration:none}
              h2,h3{color:#f0f0f0;font-size:18px;margin:18px 0 8px}
            </style>
            </head>
            <body>
              <h1>$title</h1>
              <div class="date">$date</div>
              $imageTag
              $body
            </body>
            </html>
        """.trimIndent()
        // Base URL so relative links/images resolve to the site.
        binding.webView.loadDataWithBaseURL("https://newsportal.example/", html, "text/html", "utf-8", null)
    }
}
