/*
 * Shows a paged news list with pull-to-refresh and scroll-triggered loading of further pages.
 * onViewCreated wires the list and starts the first load; reload and loadMore both go through
 * loadPage, which shares the page, hasMore and loading fields. Each request runs in the view's
 * lifecycle scope and touches views only through _b, which onDestroyView clears.
 */
package online.teltetro.app.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.FragmentListBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.NewsItem

class NewsFragment : Fragment() {

    private var _b: FragmentListBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val b get() = checkNotNull(_b)
    private val adapter = NewsAdapter { openItem(it) }
    private lateinit var layoutManager: LinearLayoutManager
    private var page = 1
    private var hasMore = true
    private var loading = false
    /**
     * Fields outlive the view, so a recreated view skips the initial reload once a page has
     * arrived.
     */
    private var loadedOnce = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, s: Bundle?): View {
        _b = FragmentListBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(requireContext())
        b.recycler.layoutManager = layoutManager
        b.recycler.adapter = adapter
        b.swipe.setColorSchemeResources(R.color.gold)
        b.swipe.setProgressBackgroundColorSchemeResource(R.color.bg3)
        b.swipe.setOnRefreshListener { (activity as? BaseActivity)?.hapticTick(); reload() }

        b.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls and zero-delta layout passes never trigger paging.
                if (dy <= 0) return
                val total = layoutManager.itemCount
                val last = layoutManager.findLastVisibleItemPosition()
                // With 20 items, reaching last visible position 16 satisfies 16 >= 16 and loads
                // the next page.
                if (hasMore && !loading && last >= total - 4) loadMore()
            }
        })

        if (!loadedOnce) reload()
    }

    private fun reload() = loadPage(reset = true)
    private fun loadMore() = loadPage(reset = false)

    private fun loadPage(reset: Boolean) {
        val binding = _b ?: return
        // Only one request at a time; a refresh made while a page is loading is dropped, and that
        // load's finally clears the swipe spinner. A dropped refresh leaves the page count alone.
        if (loading) return
        loading = true
        // A refresh restarts from page 1 and re-enables paging, even after the last page.
        if (reset) { page = 1; hasMore = true }
        // The centre spinner shows only for an empty list; otherwise the swipe indicator shows
        // progress.
        if (reset && adapter.isEmpty()) binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val r = ApiClient.api.news(page)
                // If the view is gone when the response arrives, the items are discarded and
                // loadedOnce stays unchanged.
                _b?.let { ui ->
                    loadedOnce = true
                    if (reset) adapter.setItems(r.items) else adapter.addItems(r.items)
                    hasMore = r.hasMore
                    // The page advances only on success, so a failed loadMore retries the same
                    // page on the next scroll.
                    page += 1
                    ui.progress.visibility = View.GONE
                    if (adapter.isEmpty()) {
                        ui.empty.visibility = View.VISIBLE
                        ui.empty.text = getString(R.string.empty_news)
                    }
                }
            } catch (_: Exception) {
                _b?.let { ui ->
                    ui.progress.visibility = View.GONE
                    // Items already shown stay on failure; the error text appears only when
                    // nothing is listed.
                    if (adapter.isEmpty()) {
                        ui.empty.visibility = View.VISIBLE
                        ui.empty.text = getString(R.string.error_network)
                    }
                }
            } finally {
                // Runs on cancellation too, so a destroyed view never leaves loading stuck at
                // true.
                loading = false
                _b?.swipe?.isRefreshing = false
            }
        }
    }

    private fun openItem(n: NewsItem) {
        NewsDetailActivity.start(requireContext(), n.slug, n.title)
    }

    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
