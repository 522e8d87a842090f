/*
 * Checks the tournaments tab, the full tournaments list screen and a single TournamentActivity.
 * Lists are compared through rows(), and col keeps the first n pipe-separated fields of each row.
 * open starts a tournament from the main screen and waits until loading ends. The last test drives
 * TournamentsAdapter and TStandingsAdapter directly and compares their view types.
 */
package online.teltetro.app.ui.tournaments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import online.teltetro.app.R
import online.teltetro.app.net.TGroup
import online.teltetro.app.net.TStandingRow
import online.teltetro.app.net.TournamentItem
import online.teltetro.app.ui.inTab
import online.teltetro.app.ui.mainOn
import online.teltetro.app.ui.row
import online.teltetro.app.ui.rows
import online.teltetro.app.ui.started
import online.teltetro.app.ui.types
import online.teltetro.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TournamentsJobTest {
    /**
     * The featured tournament comes first, then the all-tournaments header, then the other
     * tournament cards.
     */
    private val list = listOf("دوري أبطال أوروبا", "كل البطولات", "الدوري المصري", "كأس مصر")

    @Test
    fun tabAndMoreListShowFeaturedFirstAndOpenTournament() {
        val main = mainOn(R.id.nav_tournaments)
        val rv = main.inTab<RecyclerView>("f_tournaments")
        waitFor { rv.adapter!!.itemCount > 0 }
        assertEquals(list, rv.rows())
        rv.row(2).performClick()
        // Row 2 is the first card below the header and opens id 2. In the list screen below, row
        // 0, the featured card, opens id 1.
        assertEquals(2, shadowOf(main).nextStartedActivity.getIntExtra("extra_id", 0))

        main.findViewById<View>(R.id.btnTournaments).performClick()
        val act = started<TournamentsActivity>(main)
        val rv2 = act.findViewById<RecyclerView>(R.id.rvTournaments)
        waitFor { rv2.adapter!!.itemCount > 0 }
        assertEquals(list, rv2.rows())
        rv2.row(0).performClick()
        assertEquals(1, started<TournamentActivity>(act).intent.getIntExtra("extra_id", 0))
    }

    private fun open(id: Int): TournamentActivity {
        val main = mainOn(R.id.nav_matches)
        TournamentActivity.start(main, id, "x")
        // Waits until the progress view is no longer shown, so the tabs and lists are filled
        // before the checks.
        return started<TournamentActivity>(main).also { t -> waitFor { !t.findViewById<View>(R.id.progress).isShown } }
    }

    private fun TournamentActivity.tabs() = findViewById<TabLayout>(R.id.tabs).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! } }
    private fun TournamentActivity.col(id: Int, n: Int) = findViewById<RecyclerView>(id).rows().map { it.split('|').take(n).joinToString("|") }

    @Test
    fun tournamentShowsTabsWithDataFilteredRoundsGroupsAndRankedScorers() {
        val t = open(1)
        assertEquals(listOf("المباريات", "الترتيب", "الهدّافين"), t.tabs().map { it.text })
        // Compares the second field of each row. Rows that hold a match count are interleaved with
        // rows that hold a single team name.
        assertEquals(listOf("1 مباراة", "ريال مدريد", "3 مباراة", "بايرن ميونخ", "ليفربول", "إنتر ميلان"),
            t.col(R.id.rvMatches, 2).map { it.substringAfter('|') })
        // Picking the third item in the round popup filters the list down to that round's rows.
        t.findViewById<View>(R.id.roundDropdown).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("الجولة 6", popup.menu.getItem(2).title)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        assertEquals(listOf("بايرن ميونخ", "ليفربول", "إنتر ميلان"), t.col(R.id.rvMatches, 2).map { it.substringAfter('|') })

        // Each group starts with a header row, followed by rank|team rows in rank order.
        assertEquals(listOf("المجموعة أ", "1|ريال مدريد", "2|مانشستر سيتي", "3|إنتر ميلان", "4|أرسنال", "المجموعة ب"),
            t.col(R.id.rvStandings, 2).take(6))
        // Scorers are listed with ranks 1 to 3.
        assertEquals(listOf("1|إرلينج هالاند", "2|هاري كين", "3|محمد صلاح"), t.col(R.id.rvScorers, 2))

        val partial = open(2)
        // Tournament 2 gets only two tabs, since only tabs that have data are shown.
        assertEquals(listOf("المباريات", "الترتيب"), partial.tabs().map { it.text })
        assertEquals("1|الأهلي", partial.col(R.id.rvStandings, 2)[0])
        // An unknown id shows the connection-error toast.
        open(99)
        assertEquals("في مشكلة في الاتصال", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adaptersBuildHeaderAndCardRows() {
        val ta = TournamentsAdapter {}
        val f = TournamentItem(1, featured = true)
        ta.submit(f, listOf(TournamentItem(2), TournamentItem(3)))
        // Type 0 is the featured card, 1 the header and 2 each other tournament. Without a
        // featured item only the header and cards remain. With no other tournaments only the
        // featured card remains.
        assertEquals(listOf(0, 1, 2, 2), ta.types())
        ta.submit(null, listOf(TournamentItem(2)))
        assertEquals(listOf(1, 2), ta.types())
        ta.submit(f, emptyList())
        assertEquals(listOf(0), ta.types())

        val sa = TStandingsAdapter()
        val g = listOf(TGroup("A", listOf(TStandingRow(), TStandingRow())), TGroup("", listOf(TStandingRow())))
        // With the flag set to true, a named group gets a header row (type 0) and a group with an
        // empty name gets none. With false, no header rows are added at all.
        sa.setGroups(g, true)
        assertEquals(listOf(0, 1, 1, 1), sa.types())
        sa.setGroups(g, false)
        assertEquals(listOf(1, 1, 1), sa.types())
    }
}
