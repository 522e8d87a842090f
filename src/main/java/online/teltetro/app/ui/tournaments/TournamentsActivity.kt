/*
 * Shows the tournament list screen. onCreate builds a three-column grid around TournamentsAdapter,
 * then calls load, which fetches tournaments from ApiClient and hands the featured entry and the
 * rest to the adapter. Tapping any entry opens TournamentActivity with that entry's id and name.
 * Only load changes the progress and empty views.
 */
package online.teltetro.app.ui.tournaments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.databinding.ActivityTournamentsBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.util.Analytics

class TournamentsActivity : BaseActivity() {
    private lateinit var binding: ActivityTournamentsBinding
    /**
     * Created together with the activity, so the click callback can open the detail screen with
     * this activity as its context.
     */
    private val adapter = TournamentsAdapter { t ->
        TournamentActivity.start(this, t.id, t.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTournamentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.screen("tournaments")

        binding.btnBack.setOnClickListener { finish() }

        // 3-col grid: cards span 1, featured and section rows span all 3.
        val glm = GridLayoutManager(this, 3)
        glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The span must follow the adapter's view types. With a featured item and four
                // others, the grid has a full-width featured row, a full-width section row, a row
                // of three cards, then a row with one card.
                return if (adapter.getItemViewType(position) == TournamentsAdapter.T_CARD) 1 else 3
            }
        }
        binding.rvTournaments.layoutManager = glm
        binding.rvTournaments.adapter = adapter

        load()
    }

    private fun load() {
        binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.tournaments()
                // -1 marks that there is no featured entry, so the filter below keeps every
                // tournament. Otherwise the featured one is removed so it is not listed twice.
                val featuredId = resp.featured?.id ?: -1
                val rest = resp.tournaments.filter { it.id != featuredId }
                adapter.submit(resp.featured, rest)
                binding.empty.visibility = if (resp.featured == null && rest.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // Any failure leaves the adapter's current rows untouched and only shows the empty
                // view.
                binding.empty.visibility = View.VISIBLE
            } finally {
                // Runs after success and after failure alike, so the spinner is always hidden once
                // the request ends.
                binding.progress.visibility = View.GONE
            }
        }
    }

    companion object {
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, TournamentsActivity::class.java))
        }
    }
}
