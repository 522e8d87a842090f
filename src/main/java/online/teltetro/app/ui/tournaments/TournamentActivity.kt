/*
 * Shows one tournament fetched from the API by id. onCreate wires the three lists and the tab
 * listener, then load fetches the payload inside lifecycleScope and passes it to applyData.
 * applyData fills the matches, standings and scorers adapters, builds a tab only for each section
 * that has data, and opens the first one. Tab selection goes through showPane by each tab's string
 * tag. roundLabels is written when the round dropdown is set up, and showPane and the popup menu
 * both read it.
 */
package online.teltetro.app.ui.tournaments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.databinding.ActivityTournamentBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.Match
import online.teltetro.app.net.TournamentDetailResponse
import online.teltetro.app.ui.matches.MatchDetailActivity
import online.teltetro.app.ui.wc.WcMatchesAdapter
import online.teltetro.app.util.Analytics

/**
 * Generic tournament screen: header with back/logo/title and
 * Matches / Standings / Scorers tabs. Each tab is only shown when its
 * data exists.
 *
 *  - Matches  → round dropdown + match list.
 *  - Standings→ one section per group, with a column header.
 *  - Scorers  → scorer list.
 */
class TournamentActivity : BaseActivity() {

    private lateinit var binding: ActivityTournamentBinding

    private val matchesAdapter = WcMatchesAdapter { openMatch(it) }
    private val standingsAdapter = TStandingsAdapter()
    private val scorersAdapter = TScorersAdapter()

    /**
     * Empty until setupRoundDropdown runs. showPane hides the round bar while it is empty, and the
     * popup maps menu ids onto its positions.
     */
    private var roundLabels: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTournamentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.screen("tournament")

        // A missing extra gives 0, and that 0 is still passed to load.
        val tid = intent.getIntExtra(EXTRA_ID, 0)
        // The title shown now is replaced in applyData only when the server name is not blank.
        binding.tvTitle.text = intent.getStringExtra(EXTRA_NAME).orEmpty()
        binding.btnBack.setOnClickListener { finish() }

        binding.rvMatches.layoutManager = LinearLayoutManager(this)
        binding.rvMatches.adapter = matchesAdapter
        binding.rvStandings.layoutManager = LinearLayoutManager(this)
        binding.rvStandings.adapter = standingsAdapter
        binding.rvScorers.layoutManager = LinearLayoutManager(this)
        binding.rvScorers.adapter = scorersAdapter

        // Only tabs whose tag is a String switch panes. applyData gives every tab it adds such a
        // tag.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.tag as? String)?.let { showPane(it) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        load(tid)
    }

    private fun load(tid: Int) {
        // Shown before the request starts. The finally block hides it again after success, failure
        // or cancellation.
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                applyData(ApiClient.api.tournament(tid))
            } catch (e: CancellationException) {
                // Rethrowing lets the coroutine stop when the lifecycle scope is cancelled,
                // instead of treating that as a connection error with a toast.
                throw e
            } catch (e: Exception) {
                // The screen stays as it is, with the error shown.
                Toast.makeText(this@TournamentActivity, "في مشكلة في الاتصال", Toast.LENGTH_SHORT).show()
            } finally {
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun applyData(resp: TournamentDetailResponse) {
        if (resp.logo.isNotBlank()) {
            Glide.with(binding.ivLogo).load(resp.logo).into(binding.ivLogo)
        }
        if (resp.name.isNotBlank()) binding.tvTitle.text = resp.name

        // A section counts only when it has at least one entry. For example, two rounds that both
        // have empty match lists give no matches tab.
        val hasMatches = resp.rounds.any { it.matches.isNotEmpty() }
        val hasStandings = resp.groups.any { it.rows.isNotEmpty() }
        val hasScorers = resp.scorers.isNotEmpty()

        // Populate the data adapters from the server payload.
        matchesAdapter.setRounds(resp.rounds)
        standingsAdapter.setGroups(resp.groups, resp.hasGroups)
        scorersAdapter.setItems(resp.scorers)

        // This is the only place roundLabels is set. With no matches it keeps its earlier value,
        // which is empty on the first load.
        if (hasMatches) setupRoundDropdown(matchesAdapter.roundLabels())

        // Show only the tabs that actually have data; the first visible one
        // is shown.
        val availableTags = mutableListOf<String>()
        // Clearing first keeps a repeated applyData from stacking duplicate tabs.
        binding.tabs.removeAllTabs()
        if (hasMatches) {
            binding.tabs.addTab(binding.tabs.newTab().setText("المباريات").setTag("matches"))
            availableTags += "matches"
        }
        if (hasStandings) {
            binding.tabs.addTab(binding.tabs.newTab().setText("الترتيب").setTag("standings"))
            availableTags += "standings"
        }
        if (hasScorers) {
            binding.tabs.addTab(binding.tabs.newTab().setText("الهدّافين").setTag("scorers"))
            availableTags += "scorers"
        }
        // Hide the tab strip when there is at most one section.
        binding.tabs.visibility =
            if (availableTags.size > 1) View.VISIBLE else View.GONE

        // When no section has data this falls back to "matches", which shows the empty match list
        // with the round bar hidden.
        showPane(availableTags.firstOrNull() ?: "matches")
    }

    private fun showPane(tag: String) {
        val isMatches = tag == "matches"
        val isStandings = tag == "standings"
        val isScorers = tag == "scorers"
        binding.rvMatches.visibility = if (isMatches) View.VISIBLE else View.GONE
        // The round bar needs both the matches pane and at least one round label.
        binding.roundBar.visibility = if (isMatches && roundLabels.isNotEmpty()) View.VISIBLE else View.GONE
        binding.rvStandings.visibility = if (isStandings) View.VISIBLE else View.GONE
        binding.colHeader.visibility = if (isStandings) View.VISIBLE else View.GONE
        binding.rvScorers.visibility = if (isScorers) View.VISIBLE else View.GONE
    }

    private fun setupRoundDropdown(labels: List<String>) {
        roundLabels = labels
        binding.roundDropdown.setText("الكل")
        binding.roundDropdown.setOnClickListener { showRoundMenu() }
        // Clearing the filter here matches the dropdown text just set, which is the same label
        // used for menu item 0.
        matchesAdapter.showRound(null)
    }

    private fun showRoundMenu() {
        val items = listOf("الكل") + roundLabels
        val popup = PopupMenu(this, binding.roundDropdown)
        // Each item's id and order equal its index. With labels [A, B] the ids are 0, 1 and 2, and
        // choosing id 2 selects roundLabels[1], which is B.
        items.forEachIndexed { i, label -> popup.menu.add(0, i, i, label) }
        popup.setOnMenuItemClickListener { item ->
            // Item 0 is "all rounds"; the rest map onto roundLabels.
            val round = if (item.itemId == 0) null else roundLabels[item.itemId - 1]
            // The dropdown shows the chosen item's own title, so the displayed text and the filter
            // passed on below always agree.
            binding.roundDropdown.setText(item.title)
            matchesAdapter.showRound(round)
            true
        }
        popup.show()
    }

    private fun openMatch(m: Match) {
        MatchDetailActivity.start(this, m)
    }

    /**
     * Converts dp to pixels and truncates. For example, 8 at density 2.75 gives 22.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    companion object {
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_NAME = "extra_name"

        // Puts the id and name into the extras that onCreate reads back under the same keys.
        fun start(ctx: Context, id: Int, name: String) {
            ctx.startActivity(
                Intent(ctx, TournamentActivity::class.java)
                    .putExtra(EXTRA_ID, id).putExtra(EXTRA_NAME, name)
            )
        }
    }
}
