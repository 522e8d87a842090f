/*
 * Fetches the channel list from the API and shows it in a three-column grid with pull-to-refresh,
 * a progress spinner and an empty or error message. The binding exists only between onCreateView
 * and onDestroyView, so the coroutine checks it again after the suspending request. A tap logs an
 * analytics event and opens the channel's watch URL through Ads, or shows a toast when the channel
 * has no stream.
 */
package online.teltetro.app.ui.channels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.coroutines.launch

import online.teltetro.app.R
import online.teltetro.app.databinding.FragmentListBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.Channel
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Analytics

class ChannelsFragment : Fragment() {
    private var _b: FragmentListBinding? = null
    /**
     * Throws if read outside the view's lifetime, so code that may run after onDestroyView checks
     * _b instead.
     */
    private val b get() = _b!!
    private val adapter = ChannelAdapter { openChannel(it) }
    /**
     * Lives on the fragment, not the view, so a new view after a back-stack return skips the
     * automatic fetch; the adapter also survives with its items.
     */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, s: Bundle?): View {
        _b = FragmentListBinding.inflate(inflater, container, false); return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        b.recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        b.recycler.adapter = adapter
        b.swipe.setColorSchemeResources(R.color.gold)
        b.swipe.setProgressBackgroundColorSchemeResource(R.color.bg3)
        b.swipe.setOnRefreshListener { load(showSpinner = false) }
        if (!loaded) load()
    }

    private fun load(showSpinner: Boolean = true) {
        if (_b == null) return
        if (showSpinner) { b.progress.visibility = View.VISIBLE; b.empty.visibility = View.GONE }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = ApiClient.api.channels()
                // The view may have been destroyed while the request was pending, and touching b
                // then would throw.
                if (_b == null) return@launch
                loaded = true
                adapter.submit(resp.channels)
                b.progress.visibility = View.GONE
                b.empty.visibility = if (resp.channels.isEmpty()) View.VISIBLE else View.GONE
                if (resp.channels.isEmpty()) b.empty.text = getString(R.string.empty_channels)
            } catch (e: Exception) {
                if (_b == null) return@launch
                b.progress.visibility = View.GONE
                // On failure, a list that is already filled stays visible, and only an empty
                // screen gets the network error text.
                if (adapter.itemCount == 0) {
                    b.empty.visibility = View.VISIBLE
                    b.empty.text = getString(R.string.error_network)
                }
            } finally {
                // Runs after success, failure and the early returns alike, so the swipe spinner is
                // stopped in each case.
                _b?.swipe?.isRefreshing = false
            }
        }
    }

    private fun openChannel(c: Channel) {
        // A channel with hasStream set but a blank watchUrl is also treated as having no stream.
        if (!c.hasStream || c.watchUrl.isBlank()) {
            Toast.makeText(requireContext(), R.string.no_stream, Toast.LENGTH_SHORT).show(); return
        }
        Analytics.event("watch_channel", "name" to c.name)
        Ads.openStreamUrl(requireContext(), c.watchUrl, c.name)
    }

    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
