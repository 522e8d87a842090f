/*
 * Runs the videos tab through the same paging and refresh steps as the news list, then taps its
 * rows. Row 3 starts nothing. Row 0 starts a stream screen, carrying the row's title and an embed
 * URL built by Format.fullUrl.
 */
package online.teltetro.app.ui.videos

import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.ui.inTab
import online.teltetro.app.ui.mainOn
import online.teltetro.app.ui.pull
import online.teltetro.app.ui.row
import online.teltetro.app.ui.rows
import online.teltetro.app.ui.scrollDown
import online.teltetro.app.util.Format
import online.teltetro.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideosJobTest {
    @Test
    fun pagesOnScrollRefreshesAndOpensStreams() {
        val main = mainOn(R.id.nav_videos)
        val rv = main.inTab<RecyclerView>("f_videos")
        waitFor { rv.adapter!!.itemCount == 10 }
        assertEquals("أهداف الأهلي والزمالك", rv.rows()[0])
        // The stand-in holds page 2 until the pull has been made, so the pull lands while it loads.
        synchronized(TestServer.backend) { rv.scrollDown(); rv.pull() }
        waitFor { rv.adapter!!.itemCount == 20 }
        assertEquals("ملخص إنتر وأرسنال", rv.rows()[10])
        rv.scrollDown()
        waitFor { rv.adapter!!.itemCount >= 25 }
        // The third page brings the list to 25 distinct titles.
        assertEquals(25, rv.rows().distinct().size)
        rv.pull()
        waitFor { rv.adapter!!.itemCount == 10 }

        rv.row(3).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        rv.row(0).performClick()
        val i = shadowOf(main).nextStartedActivity
        // Either class is accepted, because Ads state decides whether the interstitial comes
        // before the player.
        assertTrue(i.component!!.className.matches(Regex(".*\\.(Interstitial|Player)Activity")))
        assertEquals(rv.rows()[0], i.getStringExtra("extra_title"))
        // The servers extra holds the video's embed path expanded by Format.fullUrl.
        assertTrue(i.getStringExtra("extra_servers")!!.contains(Format.fullUrl("/embed/video/video-1")))
    }
}
