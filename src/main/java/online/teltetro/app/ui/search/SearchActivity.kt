/*
 * Runs a debounced search screen that queries the server once the user pauses typing and shows the
 * results in three lists: matches, channels and news. Each edit posts a delayed Runnable on the
 * main-thread handler, and the next edit removes the one still waiting, so only the last query in
 * a quick burst reaches doSearch. doSearch cancels any running searchJob, then starts a coroutine
 * that fills the three adapters. After that, toggleSections shows a list and its header only when
 * that list has items. The empty label is shown for zero results and for failures.
 */
package online.teltetro.app.ui.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.ActivitySearchBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.ui.channels.ChannelAdapter
import online.teltetro.app.ui.matches.MatchAdapter
import online.teltetro.app.ui.matches.MatchDetailActivity
import online.teltetro.app.ui.news.NewsAdapter
import online.teltetro.app.ui.news.NewsDetailActivity
import online.teltetro.app.util.Ads

class SearchActivity : BaseActivity() {
    private lateinit var binding: ActivitySearchBinding
    private val matchAdapter = MatchAdapter { m -> MatchDetailActivity.start(this, m) }
    /**
     * A channel opens its stream only when it has one and a non-blank watchUrl; otherwise a short
     * toast is shown.
     */
    private val channelAdapter = ChannelAdapter { c ->
        if (c.hasStream && c.watchUrl.isNotBlank()) Ads.openStreamUrl(this, c.watchUrl, c.name)
        else Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show()
    }
    private val newsAdapter = NewsAdapter { n -> NewsDetailActivity.start(this, n.slug, n.title) }

    /**
     * Holds the last posted Runnable so the next keystroke can remove it before it runs.
     */
    private var pending: Runnable? = null
    private var searchJob: Job? = null
    /**
     * Bound to the main looper, so doSearch runs on the UI thread and may touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }

        binding.rvMatches.layoutManager = LinearLayoutManager(this)
        binding.rvMatches.adapter = matchAdapter
        binding.rvChannels.layoutManager = GridLayoutManager(this, 3)
        binding.rvChannels.adapter = channelAdapter
        binding.rvNews.layoutManager = LinearLayoutManager(this)
        binding.rvNews.adapter = newsAdapter

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimming means input like "  a " becomes "a", whose length of 1 falls below the
                // two-character minimum in doSearch.
                val q = s.toString().trim()
                // Debounce: only search once typing has paused
                pending?.let { handler.removeCallbacks(it) }
                pending = Runnable { doSearch(q) }
                // If "goal" is typed with gaps under 450 ms between keys, each new Runnable
                // replaces the one before, and only "goal" is searched.
                handler.postDelayed(pending!!, 450)
            }
        })
        binding.etSearch.requestFocus()
    }

    private fun doSearch(q: String) {
        // A newer query or a cleared box cancels the search still running, so its results never
        // land over the newer ones.
        searchJob?.cancel()
        // Queries shorter than two characters make no request; they clear all three lists and hide
        // every section and the empty label.
        if (q.length < 2) {
            matchAdapter.submit(emptyList()); channelAdapter.submit(emptyList()); newsAdapter.setItems(emptyList())
            toggleSections(0, 0, 0)
            binding.empty.visibility = View.GONE
            return
        }
        binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        // lifecycleScope also cancels this job when the activity is destroyed.
        searchJob = lifecycleScope.launch {
            try {
                val r = ApiClient.api.search(q)
                matchAdapter.submit(r.matches)
                channelAdapter.submit(r.channels)
                newsAdapter.setItems(r.news)
                toggleSections(r.matches.size, r.channels.size, r.news.size)
                val total = r.matches.size + r.channels.size + r.news.size
                binding.empty.visibility = if (total == 0) View.VISIBLE else View.GONE
                if (total == 0) binding.empty.text = getString(R.string.empty_search)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure, the lists and sections keep whatever they showed before; only the
                // label changes.
                binding.empty.visibility = View.VISIBLE
                binding.empty.text = getString(R.string.error_network)
            } finally {
                // Runs on success, failure and cancellation alike.
                binding.progress.visibility = View.GONE
            }
        }
    }

    /**
     * For each count, a value above zero shows both the section header and its list; zero hides
     * both.
     */
    private fun toggleSections(m: Int, c: Int, n: Int) {
        binding.secMatches.visibility = if (m > 0) View.VISIBLE else View.GONE
        binding.rvMatches.visibility = if (m > 0) View.VISIBLE else View.GONE
        binding.secChannels.visibility = if (c > 0) View.VISIBLE else View.GONE
        binding.rvChannels.visibility = if (c > 0) View.VISIBLE else View.GONE
        binding.secNews.visibility = if (n > 0) View.VISIBLE else View.GONE
        binding.rvNews.visibility = if (n > 0) View.VISIBLE else View.GONE
    }
}
