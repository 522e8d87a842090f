/*
 * Opens SearchActivity from the more tab. Each query is typed into the box, the main looper is
 * idled 450 ms, and the test waits for the progress view to go away. It then reads which of the
 * matches, channels and news sections and the empty view are shown. Taps on result rows are
 * checked through the intent extras they start.
 */
package online.teltetro.app.ui.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.ui.mainOn
import online.teltetro.app.ui.row
import online.teltetro.app.ui.started
import online.teltetro.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @Test
    fun resultsFillOnlyTheirSectionsAndTapsOpenThem() {
        val main = mainOn(R.id.nav_more)
        main.findViewById<View>(R.id.btnSearch).performClick()
        val s = started<SearchActivity>(main)
        fun enter(q: String) {
            s.findViewById<EditText>(R.id.etSearch).setText(q)
            // Idling 450 ms of main-looper time runs whatever the text change scheduled within
            // that time, so the search for this text starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        }
        // [running] is typed first; the stand-in holds its search until [q] is typed.
        fun type(q: String, running: String? = null): List<Boolean> {
            synchronized(TestServer.backend) { running?.let(::enter); enter(q) }
            waitFor { s.findViewById<View>(R.id.progress).visibility != View.VISIBLE }
            // isShown is true only when the view and all its parents are visible, so a section
            // inside a hidden container counts as hidden.
            return listOf(R.id.secMatches, R.id.secChannels, R.id.secNews, R.id.empty).map { s.findViewById<View>(it).isShown }
        }
        fun rv(id: Int) = s.findViewById<RecyclerView>(id)
        fun opened(key: String) = shadowOf(s).nextStartedActivity.getStringExtra(key)!!

        assertEquals(listOf(true, false, true, false), type("الأهلي"))
        rv(R.id.rvMatches).row(0).performClick()
        assertTrue(opened("extra_match").contains("\"slug\":\"ahly-zamalek\""))
        rv(R.id.rvNews).row(0).performClick()
        assertEquals("news-1", opened("extra_slug"))
        // A one-letter query shows no section and not even the empty view, and it clears the
        // earlier news results.
        assertEquals(listOf(false, false, false, false), type("ا"))
        assertEquals(0, rv(R.id.rvNews).adapter!!.itemCount)
        // Clearing the box while the earlier query's search is still held back must not let that
        // late result fill the sections again.
        assertEquals(listOf(false, false, false, false), type("", running = "الأهلي"))

        assertEquals(listOf(false, true, false, false), type("سبورت"))
        rv(R.id.rvChannels).row(0).performClick()
        assertEquals("أون سبورت", opened("extra_title"))
        // This channel result has no stream, so tapping it shows the no-stream toast.
        type("أبوظبي")
        rv(R.id.rvChannels).row(0).performClick()
        assertEquals(s.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast())
        // Only a query with no hits shows the empty view, and it carries the empty-search text.
        assertEquals(listOf(false, false, false, true), type("zzz"))
        assertEquals(s.getString(R.string.empty_search), s.findViewById<android.widget.TextView>(R.id.empty).text)
    }
}
