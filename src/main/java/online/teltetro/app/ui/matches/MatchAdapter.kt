/*
 * Renders Match rows in a RecyclerView. submit replaces the whole list. onBindViewHolder fills
 * each row's names, Glide-loaded logos, status badge, score or time, and channel line. Taps on the
 * row or on the watch button pass that match to onClick.
 */
package online.teltetro.app.ui.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import online.teltetro.app.R
import online.teltetro.app.databinding.ItemMatchBinding
import online.teltetro.app.net.Match
import online.teltetro.app.util.Format

class MatchAdapter(private val onClick: (Match) -> Unit) : RecyclerView.Adapter<MatchAdapter.VH>() {

    /**
     * Holds the adapter's own copy of the list, so later changes to the caller's list have no
     * effect until the next submit.
     */
    private val items = mutableListOf<Match>()

    /**
     * Clears before adding so old rows don't remain. With no diffing, every row is redrawn, and an
     * empty list shows nothing.
     */
    fun submit(list: List<Match>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

    inner class VH(val b: ItemMatchBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemMatchBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val m = items[position]
        val b = h.b
        val ctx: Context = b.root.context

        b.tvCompetition.text = m.competition
        b.tvHome.text = m.homeTeam
        b.tvAway.text = m.awayTeam

        Glide.with(b.ivHome).load(m.homeLogo).placeholder(R.drawable.ic_ball_placeholder)
            .error(R.drawable.ic_ball_placeholder).into(b.ivHome)
        Glide.with(b.ivAway).load(m.awayLogo).placeholder(R.drawable.ic_ball_placeholder)
            .error(R.drawable.ic_ball_placeholder).into(b.ivAway)

        // Always LTR for scores (so "0-1" stays in order regardless of mixed RTL text)
        b.tvScore.textDirection = View.TEXT_DIRECTION_LTR

        // Matches the status strings exactly. Any other value, including null-like or unknown
        // text, falls into the scheduled branch.
        when (m.status) {
            "live" -> {
                b.tvStatus.text = ctx.getString(R.string.status_live)
                b.tvStatus.setBackgroundResource(R.drawable.bg_badge_live)
                b.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.live))
                // Away score comes first. For example, awayScore 2 and homeScore 1 give "2  -  1".
                b.tvScore.text = "${m.awayScore}  -  ${m.homeScore}"
                b.tvScore.setTextColor(ContextCompat.getColor(ctx, R.color.live))
                // Every branch sets each view's visibility and colours because holders are
                // recycled, so a row reused from another status would otherwise keep stale state.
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
            else -> { // scheduled
                b.tvStatus.text = ctx.getString(R.string.status_scheduled)
                b.tvStatus.setBackgroundResource(R.drawable.bg_badge_gray)
                b.tvStatus.setTextColor(ContextCompat.getColor(ctx, R.color.text2))
                b.tvScore.text = "VS"
                b.tvScore.setTextColor(ContextCompat.getColor(ctx, R.color.gold))
                b.tvTime.text = Format.matchWhen(m.matchDate, m.matchTime)
                // Hidden only when both date and time are blank. A date with a blank time still
                // shows.
                b.tvTime.visibility = if (m.matchTime.isBlank() && m.matchDate.isBlank()) View.GONE else View.VISIBLE
            }
        }

        if (m.channel.isNotBlank()) {
            // Channel "A" with commentator "B" gives "📺 A  •  🎙 B". A blank commentator gives "📺
            // A".
            val comm = if (m.commentator.isNotBlank()) "  •  🎙 ${m.commentator}" else ""
            b.tvChannel.text = "📺 ${m.channel}$comm"
            b.tvChannel.visibility = View.VISIBLE
        } else b.tvChannel.visibility = View.GONE

        // Faded to 45% when there is no stream, yet both listeners still call onClick.
        b.btnWatch.alpha = if (m.hasStream) 1f else 0.45f
        // Listeners are reassigned on each bind so a recycled holder reports the match it
        // currently shows.
        b.root.setOnClickListener { onClick(m) }
        b.btnWatch.setOnClickListener { onClick(m) }
    }
}
