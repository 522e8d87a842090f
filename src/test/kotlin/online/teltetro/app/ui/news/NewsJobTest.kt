/*
 * Tests the news tab's paged list and the news detail screen, using the shared UI helpers (mainOn,
 * inTab, rows, row, pull, scrollDown, started). The first test loads pages, refreshes and opens
 * the first item. The second starts the detail screen for an unknown slug. The private html helper
 * waits until the detail WebView has received HTML and returns it, so both tests check the
 * rendered markup.
 */
package online.teltetro.app.ui.news

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.ui.inTab
import online.teltetro.app.ui.mainOn
import online.teltetro.app.ui.pull
import online.teltetro.app.ui.row
import online.teltetro.app.ui.rows
import online.teltetro.app.ui.scrollDown
import online.teltetro.app.ui.started
import online.teltetro.app.util.Format
import online.teltetro.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class NewsJobTest {
    private fun html(d: NewsDetailActivity): String {
        val web = shadowOf(d.findViewById<WebView>(R.id.webView))
        // The detail page loads asynchronously. Reading data before a loadDataWithBaseURL call is
        // recorded would fail on null.
        waitFor { web.lastLoadDataWithBaseURL != null }
        return web.lastLoadDataWithBaseURL.data
    }

    @Test
    fun pagesOnScrollRefreshesAndRendersTheTappedItem() {
        val main = mainOn(R.id.nav_news)
        val rv = main.inTab<RecyclerView>("f_news")
        waitFor { rv.adapter!!.itemCount == 10 }
        // Each row reads title|date. The expected date runs today's 09:00 timestamp through
        // Format.newsDate, so the check does not hard-code a formatted date.
        val (title, date) = "الأهلي يفوز بالقمة على الزمالك" to Format.newsDate("${LocalDate.now()}T09:00:00")
        assertEquals("$title|$date", rv.rows()[0])
        // The stand-in holds page 2 until the pull has been made, so the pull lands while it loads.
        synchronized(TestServer.backend) { rv.scrollDown(); rv.pull() }
        waitFor { rv.adapter!!.itemCount == 20 }
        assertEquals("البرازيل تكتسح كرواتيا", rv.rows()[10].substringBefore('|'))
        rv.scrollDown()
        waitFor { rv.adapter!!.itemCount >= 25 }
        // Counting distinct rows shows that the third page added 5 new items beyond the 20 already
        // present.
        assertEquals(25, rv.rows().distinct().size)
        rv.pull()
        // A pull after paging resets the list to just the first page of 10.
        waitFor { rv.adapter!!.itemCount == 10 }

        rv.row(0).performClick()
        val page = html(started<NewsDetailActivity>(main))
        for (part in listOf("<h1>$title</h1>", "<div class=\"date\">$date</div>",
            "<a href=\"https://www.example.com/derby\">الموقع الرسمي</a>"))
            assertTrue(part, part in page)
    }

    @Test
    fun failedDetailShowsEscapedListTitleWithError() {
        val main = mainOn(R.id.nav_news)
        // The slug is unknown to the server, so the detail load fails. The list title contains &,
        // < and > to show it is HTML-escaped on the error page.
        NewsDetailActivity.start(main, "no-such-news", "A & <B>")
        val page = html(started<NewsDetailActivity>(main))
        assertTrue(page.contains("<h1>A &amp; &lt;B&gt;</h1>"))
        assertTrue(page.contains("تعذّر تحميل الخبر"))
    }
}
