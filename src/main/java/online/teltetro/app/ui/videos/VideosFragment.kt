/*
 * Shows a paged grid of videos fetched from ApiClient, loading the first page when the view is
 * first created and later pages as the user scrolls near the end. Pull-to-refresh and scrolling
 * both go through loadPage, which shares the page, loading and hasMore fields so that only one
 * request runs at a time. A result either replaces or extends the adapter's items, and an empty
 * list shows a no-videos or network-error message. Tapping an item logs an event and opens its
 * watch URL through Ads.
 */
package online.teltetro.app.ui.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.FragmentListBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.VideoItem
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Analytics

class VideosFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; b throws outside that window, so
     * coroutine code reads _b instead.
     */
    private var _b: FragmentListBinding? = null
    private val b get() = _b!!

    /**
     * Created with the fragment, not the view, so items survive view recreation and loadedOnce can
     * skip a reload on return.
     */
    private val adapter = VideoAdapter { open(it) }
    private lateinit var lm: GridLayoutManager
    /**
     * Next page to request; a reset sets it back to 1.
     */
    private var page = 1
    private var loading = false
    private var loadedOnce = false
    private var hasMore = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _b = FragmentListBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A 600dp-wide tablet gets 4 columns, anything narrower gets 2.
        val cols = if (resources.configuration.smallestScreenWidthDp >= 600) 4 else 2
        lm = GridLayoutManager(requireContext(), cols)
        b.recycler.layoutManager = lm
        b.recycler.adapter = adapter
        b.swipe.setColorSchemeResources(R.color.gold)
        b.swipe.setProgressBackgroundColorSchemeResource(R.color.bg3)
        b.swipe.setOnRefreshListener {
            (activity as? BaseActivity)?.hapticTick()
            reload()
        }
        b.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging.
                if (dy <= 0) return
                // Load the next page when the user is within 4 items of the end
                if (hasMore && !loading && lm.findLastVisibleItemPosition() >= lm.itemCount - 4) {
                    loadPage(false)
                }
            }
        })
        if (!loadedOnce) reload()
    }

    private fun reload() {
        loadPage(true)
    }

    private fun loadPage(reset: Boolean) {
        val binding = _b ?: return
        // Scrolling and pull-to-refresh both call this, so only one request runs at a time; a
        // refresh made meanwhile is dropped and leaves the page count alone.
        if (loading) return
        loading = true
        if (reset) {
            page = 1
            hasMore = true
        }
        // The spinner appears only on a reset with no items; otherwise existing items or the swipe
        // indicator remain visible.
        if (reset && adapter.isEmpty()) binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = ApiClient.api.videos(page)
                // The view may have been destroyed while waiting; then nothing is touched and page
                // is not advanced.
                val ui = _b ?: return@launch
                loadedOnce = true
                if (reset) adapter.setItems(resp.items) else adapter.addItems(resp.items)
                hasMore = resp.hasMore
                // Advances only on success, so a failed page is requested again next time.
                page += 1
                ui.progress.visibility = View.GONE
                if (adapter.isEmpty()) {
                    ui.empty.visibility = View.VISIBLE
                    ui.empty.text = getString(R.string.empty_videos)
                }
            } catch (e: Exception) {
                val ui = _b ?: return@launch
                ui.progress.visibility = View.GONE
                if (adapter.isEmpty()) {
                    ui.empty.visibility = View.VISIBLE
                    ui.empty.text = getString(R.string.error_network)
                }
            } finally {
                // Runs on every outcome, so a later scroll or refresh can start a new request.
                loading = false
                _b?.swipe?.isRefreshing = false
            }
        }
    }

    private fun open(v: VideoItem) {
        if (v.watchUrl.isBlank()) return
        Analytics.event("watch_video", "title" to v.title)
        Ads.openStreamUrl(requireContext(), v.watchUrl, v.title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _b = null
    }
}
