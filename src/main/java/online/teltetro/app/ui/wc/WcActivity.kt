/*
 * Shows a World Cup screen with three tabbed lists: matches, group standings and scorers. onCreate
 * attaches each RecyclerView to its adapter, routes tab changes through showTab, then starts three
 * independent coroutine loads. The matches load fills its adapter, copies the adapter's round
 * labels into roundLabels and sets up the round dropdown. showTab reads roundLabels and
 * matchesLoaded, so what it shows depends on whether that load has finished. Failed loads are
 * caught and leave their list as it was.
 */
package online.teltetro.app.ui.wc

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.ActivityWcBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.Match
import online.teltetro.app.ui.matches.MatchDetailActivity

/**
 * كأس العالم: tab [ المباريات (rounds dropdown) | المجموعات | الهدافون ].
 * The Matches list defaults to "All" rounds.
 */
class WcActivity : BaseActivity() {
    private lateinit var binding: ActivityWcBinding
    /**
     * Stays false until loadMatches finishes, whether it succeeds or fails, so the empty message
     * is not shown while the first request is still running.
     */
    private var matchesLoaded = false
    private val matchesAdapter = WcMatchesAdapter { openMatch(it) }
    private val standingsAdapter = WcStandingsAdapter()
    private val scorersAdapter = WcScorersAdapter()
    /**
     * Filled from the adapter after its rounds are set. Entry i matches menu item id i+1, because
     * id 0 is taken by "All".
     */
    private var roundLabels: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWcBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }

        binding.rvMatches.layoutManager = LinearLayoutManager(this)
        binding.rvMatches.adapter = matchesAdapter
        binding.rvStandings.layoutManager = LinearLayoutManager(this)
        binding.rvStandings.adapter = standingsAdapter
        binding.rvScorers.layoutManager = LinearLayoutManager(this)
        binding.rvScorers.adapter = scorersAdapter

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Default to the Matches tab.
        showTab(0)

        loadMatches()
        loadStandings()
        loadScorers()
    }

    private fun setupRoundDropdown() {
        binding.roundDropdown.setText("الكل")   // default: all rounds
        binding.roundDropdown.setOnClickListener { showRoundMenu() }
        // Null clears any round filter, which matches the "All" label set just above.
        matchesAdapter.showRound(null)          // "All"
    }

    private fun showRoundMenu() {
        val items = listOf("الكل") + roundLabels
        // Anchor the menu to the round field.
        val menu = PopupMenu(this, binding.roundDropdown)
        items.forEachIndexed { i, lbl -> menu.menu.add(0, i, i, lbl) }
        menu.setOnMenuItemClickListener { item ->
            val label = if (item.itemId == 0) null else roundLabels[item.itemId - 1]
            binding.roundDropdown.setText(item.title)
            matchesAdapter.showRound(label)
            true
        }
        menu.show()
    }

    private fun showTab(pos: Int) {
        binding.rvMatches.visibility = if (pos == 0) View.VISIBLE else View.GONE
        // The round bar stays hidden even on the matches tab until at least one round label
        // exists.
        binding.roundBar.visibility = if (pos == 0 && roundLabels.isNotEmpty()) View.VISIBLE else View.GONE
        binding.rvStandings.visibility = if (pos == 1) View.VISIBLE else View.GONE
        binding.rvScorers.visibility = if (pos == 2) View.VISIBLE else View.GONE
        // Before matchesLoaded is true, an empty adapter means the matches are not loaded yet, not
        // that there are no matches.
        val matchesEmpty = matchesLoaded && matchesAdapter.itemCount == 0
        binding.empty.visibility = if (pos == 0 && matchesEmpty) View.VISIBLE else View.GONE
    }

    private fun loadMatches() {
        binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        // Runs in lifecycleScope, so the request is tied to the activity's lifecycle.
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.wcMatches()
                matchesAdapter.setRounds(resp.rounds)
                roundLabels = matchesAdapter.roundLabels()
                setupRoundDropdown()
            } catch (_: Exception) {
            } finally {
                // The finally block runs after success and after a caught exception, so the
                // spinner always hides and the empty text is always set. After a failure the
                // adapter has no rounds, so the matches tab shows the empty message.
                matchesLoaded = true
                binding.progress.visibility = View.GONE
                binding.empty.text = getString(R.string.wc_no_matches)
                // Reapplies visibility for the tab selected now, since the user may have switched
                // tabs during the load.
                showTab(binding.tabs.selectedTabPosition)
            }
        }
    }

    private fun loadStandings() {
        lifecycleScope.launch {
            // Any exception leaves the standings list unchanged.
            try { standingsAdapter.setGroups(ApiClient.api.wcStandings().groups) } catch (_: Exception) {}
        }
    }

    private fun loadScorers() {
        lifecycleScope.launch {
            try { scorersAdapter.setItems(ApiClient.api.wcScorers().scorers) } catch (_: Exception) {}
        }
    }

    private fun openMatch(m: Match) = MatchDetailActivity.start(this, m)
}
