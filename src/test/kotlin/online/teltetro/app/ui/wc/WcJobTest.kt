/*
 * Robolectric tests of the World Cup entry point and its screen. The first test presses the World
 * Cup button from the main screen's more tab and expects a TournamentActivity with extra_id 1. It
 * then runs withoutFeatured with tournaments.json given as "[]", and that path expects WcActivity
 * with rounds, a round picker, standings and scorers. A second test gives matches.json as "[]" and
 * expects the no-matches text. A third drives WcMatchesAdapter and WcStandingsAdapter directly.
 */
package online.teltetro.app.ui.wc

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import online.teltetro.app.R
import online.teltetro.app.net.Match
import online.teltetro.app.net.WcGroup
import online.teltetro.app.net.WcRound
import online.teltetro.app.net.WcTeam
import online.teltetro.app.ui.inTab
import online.teltetro.app.ui.mainOn
import online.teltetro.app.ui.rows
import online.teltetro.app.ui.started
import online.teltetro.app.ui.tournaments.TournamentActivity
import online.teltetro.app.ui.types
import online.teltetro.app.waitFor
import online.teltetro.app.withData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class WcJobTest {
    /**
     * The caller chooses the expected activity type through T. Both branches of the first test
     * reach their activity through this helper.
     */
    private fun <T : Activity> worldCup(): T {
        val main = mainOn(R.id.nav_more)
        main.findViewById<View>(R.id.btnWorldCup).performClick()
        // Polls until Robolectric records a started activity, so started is called only after the
        // click has produced one.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        return started(main)
    }

    @Test
    fun worldCupOpensFeaturedTournamentElseRoundsGroupsAndScorers() {
        assertEquals(1, worldCup<TournamentActivity>().intent.getIntExtra("extra_id", 0))
        withData("tournaments.json", { "[]" }) { withoutFeatured() }
    }

    private fun withoutFeatured() {
        val main = mainOn(R.id.nav_tournaments)
        // Waits until the tournaments tab shows its empty text, so the World Cup button is pressed
        // only after the screen reflects the empty list.
        waitFor { main.inTab<TextView>("f_tournaments", R.id.empty).text == main.getString(R.string.empty_tournaments) }

        val wc = worldCup<WcActivity>()
        val (m, st, sc) = listOf(R.id.rvMatches, R.id.rvStandings, R.id.rvScorers).map { wc.findViewById<RecyclerView>(it) }
        waitFor { listOf(m, st, sc).all { it.adapter!!.itemCount > 0 } }
        // Each row is its fields joined by '|'. Only the round header rows are kept here: two
        // rounds holding 4 and 2 matches.
        assertEquals(listOf("الجولة 1|4 مباراة", "الجولة 2|2 مباراة"), m.rows().filter { it.startsWith("الجولة") })
        wc.findViewById<View>(R.id.roundDropdown).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        // After one round is picked, the list holds only match rows, as showRound shows in the
        // adapter test. So every row's second field is compared.
        assertEquals(listOf("البرازيل", "المغرب"), m.rows().map { it.split('|')[1] })

        wc.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertEquals(listOf(false, true), listOf(m.isShown, st.isShown))
        // Only each row's first field is compared: a group header, then positions 1 to 4, for each
        // of two groups.
        assertEquals(listOf("المجموعة A", "1", "2", "3", "4", "المجموعة B", "1", "2", "3", "4"), st.rows().map { it.substringBefore('|') })
        // Scorer rows are cut to their first two fields, rank and name.
        assertEquals(listOf("1|فينيسيوس جونيور", "2|محمد صلاح", "3|سالم الدوسري", "4|كيليان مبابي"),
            sc.rows().map { it.split('|').take(2).joinToString("|") })
    }

    @Test
    fun worldCupWithoutMatchesShowsNoMatchesText() = withData("matches.json", { "[]" }) {
        val wc = Robolectric.buildActivity(WcActivity::class.java).setup().get()
        val empty = wc.findViewById<TextView>(R.id.empty)
        waitFor { empty.isShown }
        assertEquals(wc.getString(R.string.wc_no_matches), empty.text)
    }

    @Test
    fun adaptersBuildRoundAndGroupRows() {
        val a = WcMatchesAdapter {}
        val m = Match()
        a.setRounds(listOf(WcRound("R1", listOf(m, m)), WcRound("R2"), WcRound("R3", listOf(m))))
        assertEquals(listOf("R1", "R3"), a.roundLabels())
        // R1 gives a header and two match rows (0, 1, 1). R2 has no matches and is dropped
        // entirely, from labels and rows. R3 gives a header and one match (0, 1).
        assertEquals(listOf(0, 1, 1, 0, 1), a.types())
        a.showRound("R3")
        // The chosen round shows only its match row, with no header.
        assertEquals(listOf(1), a.types())

        val s = WcStandingsAdapter()
        s.setGroups(listOf(WcGroup("A", listOf(WcTeam(), WcTeam())), WcGroup("B")))
        // Unlike an empty round, the empty group B still gives its header. So group A's header and
        // two teams are followed by B's header: 0, 1, 1, 0.
        assertEquals(listOf(0, 1, 1, 0), s.types())
    }
}
