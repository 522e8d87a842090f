/*
 * Shows tournaments in a grid, using a featured entry plus the remaining tournaments that
 * TournamentsAdapter renders, and opens TournamentActivity when one is tapped. Data is fetched
 * through ApiClient when the view is first created and again on pull-to-refresh. The binding
 * exists only between onCreateView and onDestroyView. Because of that, the coroutine in load
 * re-reads _b after the network call instead of holding the view. The adapter and the loaded flag
 * belong to the fragment rather than its view, so a recreated view reuses them.
 */
package online.teltetro.app.ui.tournaments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.coroutines.launch

import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.FragmentListBinding
import online.teltetro.app.net.ApiClient

/** Чемпионаты (featured + список турниров). */
class TournamentsFragment : Fragment() {

    /**
     * Set to null in onDestroyView; code that may run after the view is gone reads _b and returns
     * early instead of using b, which would throw.
     */
    private var _b: FragmentListBinding? = null
    private val b get() = _b!!
    /**
     * Set only after a successful response, so a recreated view skips the automatic load, while a
     * failed first load is retried on the next view creation.
     */
    private var loaded = false

    private val adapter = TournamentsAdapter { t ->
        TournamentActivity.start(requireContext(), t.id, t.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = FragmentListBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // планшет — 5 колонок; телефон — 3
        val cols = if (resources.configuration.smallestScreenWidthDp >= 600) 5 else 3
        // Example: on a tablet cols is 5, so each card takes 1 of 5 spans and five cards fit a
        // row, while any other row type takes all 5.
        val glm = GridLayoutManager(requireContext(), cols)
        // With 3 columns, cards sit three per row, and every other type fills a whole row.
        glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // тип 2 — одна ячейка сетки, остальное — на всю ширину
                return if (adapter.getItemViewType(position) == TournamentsAdapter.T_CARD) 1 else cols
            }
        }
        b.recycler.layoutManager = glm
        b.recycler.adapter = adapter

        b.swipe.setColorSchemeResources(R.color.gold)
        b.swipe.setProgressBackgroundColorSchemeResource(R.color.bg3)
        b.swipe.setOnRefreshListener {
            (activity as? BaseActivity)?.hapticTick()
            // A refresh keeps the current list and text visible and relies on the swipe indicator
            // instead of the central spinner.
            load(showSpinner = false)
        }
        if (!loaded) load()
    }

    private fun load(showSpinner: Boolean = true) {
        val binding = _b ?: return
        if (showSpinner) {
            binding.progress.visibility = View.VISIBLE
            binding.empty.visibility = View.GONE
        }
        // Tied to the view lifecycle, so the request's coroutine is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = ApiClient.api.tournaments()
                val ui = _b ?: return@launch
                loaded = true
                // «все турниры» без дубля featured
                val featuredId = resp.featured?.id ?: -1
                val others = resp.tournaments.filter { it.id != featuredId }
                adapter.submit(resp.featured, others)
                ui.progress.visibility = View.GONE
                val isEmpty = resp.featured == null && others.isEmpty()
                ui.empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
                if (isEmpty) ui.empty.text = getString(R.string.empty_tournaments)
            } catch (e: Exception) {
                val ui = _b ?: return@launch
                ui.progress.visibility = View.GONE
                // On failure, items already shown stay in place; the error text appears only when
                // the list has nothing to show.
                if (adapter.itemCount == 0) {
                    ui.empty.visibility = View.VISIBLE
                    ui.empty.text = getString(R.string.error_network)
                }
            } finally {
                // Runs after success, failure and early return alike, so the refresh indicator
                // stops in every case.
                _b?.swipe?.isRefreshing = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _b = null
    }
}
