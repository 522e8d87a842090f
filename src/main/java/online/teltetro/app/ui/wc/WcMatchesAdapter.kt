/*
 * Shows matches grouped by round in a RecyclerView by flattening a list of rounds into one list of
 * header rows and match rows. setRounds keeps only rounds that have matches and clears the filter.
 * showRound narrows the list to one round label. Both then call rebuild, which regenerates the
 * rows and refreshes the whole list. Match rows are styled by their status string, and taps on a
 * card or its watch button go to the onClick callback.
 */
package online.teltetro.app.ui.wc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.R
import online.teltetro.app.databinding.ItemMatchBinding
import online.teltetro.app.databinding.ItemWcRoundHeaderBinding
import online.teltetro.app.net.Match
import online.teltetro.app.net.WcRound
import online.teltetro.app.util.Format

/** Round-grouped adapter: a header per round + the matches of that round. */
class WcMatchesAdapter(
    private val onClick: (Match) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A flattened list entry: either a round header with its title and the match count shown
     * beside it, or a single match.
     */
    private sealed class Row {
        data class Header(val title: String, val count: Int) : Row()
        data class MatchRow(val match: Match) : Row()
    }

    /**
     * The rows on screen, rebuilt wholesale from allRounds and selected, so adapter positions
     * index straight into this list.
     */
    private val rows = mutableListOf<Row>()
    private var allRounds: List<WcRound> = emptyList()
    private var selected: String? = null   // null = all

    fun setRounds(list: List<WcRound>) {
        // Only show rounds that actually contain matches
        allRounds = list.filter { it.matches.isNotEmpty() }
        // Clearing the filter means every new data set opens in the all-rounds view with headers,
        // even if a round was picked before.
        selected = null
        rebuild()
    }

    /**
     * Labels come from the filtered rounds, so rounds without matches are never offered as
     * choices; their order follows the list given to setRounds.
     */
    fun roundLabels(): List<String> = allRounds.map { it.round }

    /**
     * A label that matches no round leaves the list empty; if several rounds share a label, all of
     * them are kept.
     */
    fun showRound(label: String?) {   // null => all
        selected = label
        rebuild()
    }

    private fun rebuild() {
        rows.clear()
        // Example: rounds A with 2 matches and B with 3. The null filter gives 7 rows (header, 2
        // matches, header, 3 matches). Selecting B gives 3 rows, because headers are added only in
        // the all-rounds view.
        val source = if (selected == null) allRounds else allRounds.filter { it.round == selected }
        for (r in source) {
            if (selected == null) rows.add(Row.Header(r.round, r.matches.size))
            r.matches.forEach { rows.add(Row.MatchRow(it)) }
        }
        // A full refresh is used because the rows are rebuilt from scratch with no diff against
        // the old list.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size
    override fun getItemViewType(position: Int) =
        if (rows[position] is Row.Header) TYPE_HEADER else TYPE_MATCH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER)
            HeaderVH(ItemWcRoundHeaderBinding.inflate(inf, parent, false))
        else
            MatchVH(ItemMatchBinding.inflate(inf, parent, false))
    }

    /**
     * The casts below hold because getItemViewType and onCreateViewHolder map Header rows to
     * HeaderVH and all other rows to MatchVH.
     */
    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is Row.Header) {
            val b = (h as HeaderVH).b
            b.tvRound.text = row.title
            b.tvCount.text = "${row.count} مباراة"
        } else if (row is Row.MatchRow) {
            bindMatch((h as MatchVH).b, row.match)
        }
    }

    private fun bindMatch(b: ItemMatchBinding, m: Match) {
        val ctx = b.root.context
        b.tvCompetition.text = m.competition
        b.tvHome.text = m.homeTeam
        b.tvAway.text = m.awayTeam

        Glide.with(b.ivHome).load(m.homeLogo)
            .placeholder(R.drawable.ic_ball_placeholder).error(R.drawable.ic_ball_placeholder).into(b.ivHome)
        Glide.with(b.ivAway).load(m.awayLogo)
            .placeholder(R.drawable.ic_ball_placeholder).error(R.drawable.ic_ball_placeholder).into(b.ivAway)

        // Forced left-to-right so the score string keeps the order it is built in, even inside
        // right-to-left layouts.
        b.tvScore.textDirection = View.TEXT_DIRECTION_LTR
        // Any status other than "live" or "finished", including an empty one, is shown as
        // scheduled.
        when (m.status) {
            "live" -> {
                b.tvStatus.text = ctx.getString(R.string.status_live)
                b.tvStatus.setBackgroundResource(R.drawable.bg_badge_live)
                b.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.live))
                // The away score is placed first in the string; with the forced LTR direction it
                // shows on the left.
                b.tvScore.text = "${m.awayScore}  -  ${m.homeScore}"
                b.tvScore.setTextColor(ContextCompat.getColor(ctx, R.color.live))
                // Each branch sets the time visibility itself because views are recycled, and a
                // holder last bound to a scheduled match may still show its time.
                b.tvTime.visibility = View.GONE
            }
            "finished" -> {
                b.tvStatus.text = ctx.getString(R.string.status_finished)
                b.tvStatus.setBackgroundResource(R.drawable.bg_badge_gray)
                b.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.text2))
                b.tvScore.text = "${m.awayScore}  -  ${m.homeScore}"
                b.tvScore.setTextColor(ContextCompat.getColor(ctx, R.color.text))
                b.tvTime.visibility = View.GONE
            }
            else -> {
                b.tvStatus.text = ctx.getString(R.string.status_scheduled)
                b.tvStatus.setBackgroundResource(R.drawable.bg_badge_gray)
                b.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.text2))
                b.tvScore.text = "VS"
                b.tvScore.setTextColor(ContextCompat.getColor(ctx, R.color.gold))
                b.tvTime.text = Format.matchWhen(m.matchDate, m.matchTime)
                // The time line is hidden only when both the date and the time are blank.
                b.tvTime.visibility = if (m.matchTime.isBlank() && m.matchDate.isBlank()) View.GONE else View.VISIBLE
            }
        }

        // The commentator is shown only together with a channel; a commentator without a channel
        // hides the whole line.
        if (m.channel.isNotBlank()) {
            val comment = if (m.commentator.isNotBlank()) "  •  🎙 ${m.commentator}" else ""
            b.tvChannel.text = "📺 ${m.channel}$comment"
            b.tvChannel.visibility = View.VISIBLE
        } else {
            b.tvChannel.visibility = View.GONE
        }

        // Dim the watch button when the match has no known stream
        b.btnWatch.alpha = if (m.hasStream) 1f else 0.45f
        // Listeners are set again on every bind, so a recycled view reports the match now bound to
        // it, not an earlier one.
        b.root.setOnClickListener { onClick(m) }
        b.btnWatch.setOnClickListener { onClick(m) }
    }

    inner class HeaderVH(val b: ItemWcRoundHeaderBinding) : RecyclerView.ViewHolder(b.root)
    inner class MatchVH(val b: ItemMatchBinding) : RecyclerView.ViewHolder(b.root)

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_MATCH = 1
    }
}
