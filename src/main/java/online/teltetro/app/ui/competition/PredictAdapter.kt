/*
 * Shows one prediction card per PredictMatch, with team names, logos, three pick buttons and the
 * crowd's percentages. setItems replaces the whole list, and updatePick swaps a single entry for a
 * copy with a new myPred and redraws only that row. A button tap does not change the list; it only
 * passes the match and "home", "draw" or "away" to onPick, so the highlight moves only when the
 * caller later calls updatePick.
 */
package online.teltetro.app.ui.competition

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.R
import online.teltetro.app.databinding.ItemPredictBinding
import online.teltetro.app.net.PredictMatch
import online.teltetro.app.util.Format

/** يعرض كرت توقّع لكل مباراة + نسب توقعات الجمهور. */
class PredictAdapter(
    private val onPick: (PredictMatch, String) -> Unit
) : RecyclerView.Adapter<PredictAdapter.VH>() {

    /**
     * The adapter keeps its own list; setItems copies elements into it, so later changes to the
     * caller's list do not show here.
     */
    private val items = mutableListOf<PredictMatch>()

    fun setItems(list: List<PredictMatch>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Rows are found by match id, not position; an unknown matchId changes nothing, and only the
     * first row with that id is updated.
     */
    fun updatePick(matchId: Int, choice: String) {
        val i = items.indexOfFirst { it.id == matchId }
        if (i >= 0) {
            // copy keeps every other field, and replacing the list entry means the next bind reads
            // the new myPred.
            items[i] = items[i].copy(myPred = choice)
            notifyItemChanged(i)
        }
    }

    fun isEmpty() = items.isEmpty()

    inner class VH(val b: ItemPredictBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemPredictBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val m = items[position]
        val ctx = h.b.root.context

        h.b.tvCompetition.text = m.competition
        h.b.tvTime.text = Format.matchTime(m.matchTime)
        h.b.tvHome.text = m.homeTeam
        h.b.tvAway.text = m.awayTeam
        h.b.btnHome.text = "فوز ${m.homeTeam}"
        h.b.btnDraw.text = "تعادل"
        h.b.btnAway.text = "فوز ${m.awayTeam}"

        Glide.with(h.b.ivHome).load(m.homeLogo)
            .placeholder(R.drawable.ic_ball_placeholder)
            .error(R.drawable.ic_ball_placeholder).into(h.b.ivHome)
        Glide.with(h.b.ivAway).load(m.awayLogo)
            .placeholder(R.drawable.ic_ball_placeholder)
            .error(R.drawable.ic_ball_placeholder).into(h.b.ivAway)

        // Every bind restyles all three buttons: the chosen one gets bg_watch with black text and
        // the others bg_score with the text colour, so a recycled view never keeps an old
        // highlight.
        fun style(btn: TextView, selected: Boolean) {
            btn.setBackgroundResource(if (selected) R.drawable.bg_watch else R.drawable.bg_score)
            btn.setTextColor(
                ContextCompat.getColor(ctx, if (selected) R.color.black else R.color.text)
            )
        }
        style(h.b.btnHome, m.myPred == "home")
        style(h.b.btnDraw, m.myPred == "draw")
        style(h.b.btnAway, m.myPred == "away")

        // Integer division truncates, so the shares can add up to less than 100; home 1, draw 1,
        // away 1 gives 33%, 33%, 33%. A total of zero or less hides the line instead of dividing
        // by zero.
        val total = m.stats.total
        if (total > 0) {
            val hp = m.stats.home * 100 / total
            val dp = m.stats.draw * 100 / total
            val ap = m.stats.away * 100 / total
            h.b.tvStats.text = "توقعات الجمهور:  $hp%  •  تعادل $dp%  •  $ap%"
            h.b.tvStats.visibility = View.VISIBLE
        } else {
            h.b.tvStats.visibility = View.GONE
        }

        // Each listener captures the match as it was when bound; updatePick triggers a rebind,
        // which replaces these listeners with ones holding the new copy.
        h.b.btnHome.setOnClickListener { onPick(m, "home") }
        h.b.btnDraw.setOnClickListener { onPick(m, "draw") }
        h.b.btnAway.setOnClickListener { onPick(m, "away") }
    }
}
