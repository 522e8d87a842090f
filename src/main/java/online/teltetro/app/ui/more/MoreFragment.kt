/*
 * Builds a menu screen in which most buttons open another activity, one shares the app and one
 * opens a tournament screen. openWorldCup asks the API for tournaments and opens the featured
 * tournament if it has one, otherwise the World Cup screen. shareApp opens the system share
 * chooser with a text message and falls back to a toast if that fails. The binding is held only
 * between onCreateView and onDestroyView.
 */
package online.teltetro.app.ui.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import online.teltetro.app.databinding.FragmentMoreBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.ui.competition.LeaderboardActivity
import online.teltetro.app.ui.help.HelpActivity
import online.teltetro.app.ui.pro.ProActivity
import online.teltetro.app.ui.search.SearchActivity
import online.teltetro.app.ui.tournaments.TournamentActivity
import online.teltetro.app.ui.tournaments.TournamentsActivity
import online.teltetro.app.ui.wc.WcActivity
import online.teltetro.app.util.Analytics

class MoreFragment : Fragment() {

    private var _b: FragmentMoreBinding? = null
    private val b get() = _b!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, s: Bundle?): View {
        _b = FragmentMoreBinding.inflate(inflater, container, false); return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        b.btnWorldCup.setOnClickListener { openWorldCup() }
        b.btnTournaments.setOnClickListener { TournamentsActivity.start(requireContext()) }
        b.btnCompetition.setOnClickListener {
            startActivity(Intent(requireContext(), LeaderboardActivity::class.java))
        }
        b.btnSearch.setOnClickListener { startActivity(Intent(requireContext(), SearchActivity::class.java)) }
        // The analytics event is logged before the Pro screen starts and is tagged with this
        // screen as its source.
        b.btnPro.setOnClickListener { Analytics.event("pro_click", "from" to "more"); ProActivity.start(requireContext()) }
        b.btnShare.setOnClickListener { shareApp() }
        b.btnSupport.setOnClickListener { HelpActivity.start(requireContext()) }
        // The version label is a fixed string in code.
        b.tvVersion.text = "Fel90 — في التسعين — v2.4"
    }

    /** يفتح البطولة المميزة لو متاحة وإلا شاشة كأس العالم. */
    private fun openWorldCup() {
        // Runs in the view's lifecycle scope, so leaving the screen cancels the lookup.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any failure of the request counts as having no featured tournament, so the World Cup
            // screen opens instead; a cancelled lookup opens nothing.
            val featured = try { ApiClient.api.tournaments().featured }
                catch (e: CancellationException) { throw e } catch (e: Exception) { null }
            // The fragment may have detached during the request; in that case nothing opens.
            val ctx = context ?: return@launch
            // A featured tournament with id 0 or below is treated like none, so the World Cup
            // screen opens.
            if (featured != null && featured.id > 0) TournamentActivity.start(ctx, featured.id, featured.name)
            else startActivity(Intent(ctx, WcActivity::class.java))
        }
    }

    private fun shareApp() {
        // startActivity can throw if nothing can handle the intent; the catch below turns that
        // into a toast.
        try {
            val msg = "حمّل تطبيق Fel90 — في التسعين، وتابع أخبار ومواعيد ونتائج المباريات والبطولات:\nhttps://app.example/app"
            val send = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, msg) }
            // Logged before the chooser appears, so it counts even if the user cancels.
            Analytics.event("share_app")
            startActivity(Intent.createChooser(send, "شارك التطبيق"))
        } catch (e: Exception) {
            // requireContext throws once the fragment is detached, and the inner catch drops that,
            // so a share failure never escapes this method.
            try { Toast.makeText(requireContext(), "تعذّر فتح المشاركة دلوقتي", Toast.LENGTH_SHORT).show() }
            catch (_: Exception) {}
        }
    }

    /**
     * Releases the view hierarchy.
     */
    override fun onDestroyView() { super.onDestroyView(); _b = null }
}
