/*
 * Shows the matches for one day, picked from three day tabs, with pull-to-refresh. Selecting a tab
 * sets currentDay and calls load. Refreshing or reselecting the tab calls load for the same day
 * without the spinner. load fetches in the view's lifecycle scope, fills the adapter and switches
 * between the list, the progress bar and the empty or error text. The binding exists only between
 * onCreateView and onDestroyView, so each step after the request reads _b again and stops if it is
 * null.
 */
package online.teltetro.app.ui.matches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.FragmentMatchesBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.Match

class MatchesFragment : Fragment() {

    private var _b: FragmentMatchesBinding? = null
    /**
     * Throws if used outside the view's lifetime, so the coroutine code uses _b instead.
     */
    private val b get() = _b!!
    /**
     * The adapter is a fragment field, so it keeps its items when the view is recreated; the error
     * path relies on that through itemCount.
     */
    private val adapter = MatchAdapter { openMatch(it) }
    /**
     * The day string sent to the API; refresh and reselect reuse it.
     */
    private var currentDay = "today"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = FragmentMatchesBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        b.recycler.layoutManager = LinearLayoutManager(requireContext())
        b.recycler.adapter = adapter
        b.swipe.setColorSchemeResources(R.color.gold)
        b.swipe.setProgressBackgroundColorSchemeResource(R.color.bg3)
        b.swipe.setOnRefreshListener { (activity as? BaseActivity)?.hapticTick(); load(currentDay, showSpinner = false) }

        b.dayTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 maps to yesterday and 2 to tomorrow; 1 and any other position map to
                // today.
                currentDay = when (tab.position) { 0 -> "yesterday"; 2 -> "tomorrow"; else -> "today" }
                load(currentDay)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // إعادة اختيار التبويب نفسه = تحديث يدوي
            override fun onTabReselected(tab: TabLayout.Tab) { load(currentDay, showSpinner = false) }
        })
        // Selecting tab 1 fires onTabSelected and so the first load; load runs directly only when
        // there is no tab at index 1.
        b.dayTabs.getTabAt(1)?.select() ?: load("today")
    }

    private fun load(day: String, showSpinner: Boolean = true) {
        val ui = _b ?: return
        // Without the spinner, the swipe indicator shows progress and the current empty text stays
        // until the result arrives.
        if (showSpinner) { ui.progress.isVisible = true; ui.empty.isVisible = false }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = ApiClient.api.matches(day)
                // The view may have been destroyed while the request was suspended.
                val ui = _b ?: return@launch
                adapter.submit(resp.matches)
                ui.progress.isVisible = false
                ui.empty.isVisible = resp.matches.isEmpty()
                if (resp.matches.isEmpty()) ui.empty.text = getString(R.string.empty_matches)
            } catch (e: Exception) {
                val ui = _b ?: return@launch
                ui.progress.isVisible = false
                // For example, a failed first load shows the network error, but a failed refresh
                // over 10 listed matches only hides the progress.
                if (adapter.itemCount == 0) {
                    ui.empty.isVisible = true
                    ui.empty.text = getString(R.string.error_network)
                }
                // في حالة الخطأ مع وجود عناصر معروضة → نتركها كما هي
            } finally {
                // Runs on success, failure and early return, so the swipe indicator never stays
                // spinning.
                _b?.swipe?.isRefreshing = false
            }
        }
    }

    private fun openMatch(m: Match) {
        MatchDetailActivity.start(requireContext(), m)
    }

    /**
     * Dropping the binding releases the destroyed view hierarchy.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
