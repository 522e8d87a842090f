/*
 * Shows a ranked list of scorers. setItems replaces the contents and refreshes the whole list, and
 * each bound row shows the rank, name, team, goal count and flag.
 */
package online.teltetro.app.ui.wc

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.databinding.ItemWcScorerBinding
import online.teltetro.app.net.WcScorer

class WcScorersAdapter : RecyclerView.Adapter<WcScorersAdapter.VH>() {

    private val items = mutableListOf<WcScorer>()

    fun setItems(list: List<WcScorer>) {
        items.clear(); items.addAll(list)
        notifyDataSetChanged()
    }

    val isEmpty get() = items.isEmpty()

    inner class VH(val b: ItemWcScorerBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(ItemWcScorerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val s = items[position]
        // The rank is the 1-based list position, so it follows the order of the given list, not
        // the goal counts, and tied scorers get different numbers.
        h.b.tvPos.text = (position + 1).toString()
        h.b.tvName.text = s.name
        h.b.tvTeam.text = s.team
        h.b.tvGoals.text = "⚽ ${s.goals}"
        // A blank flag is passed to Glide as null, which also replaces any image left on a
        // recycled row.
        Glide.with(h.b.ivFlag).load(s.flag.ifBlank { null }).into(h.b.ivFlag)
    }
}
