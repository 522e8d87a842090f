/*
 * Binds leaderboard entries to rows showing the rank, name, points and a circular avatar loaded
 * with Glide. The adapter owns its backing list, and setItems replaces its whole contents and
 * redraws every row.
 */
package online.teltetro.app.ui.competition

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import online.teltetro.app.R
import online.teltetro.app.databinding.ItemLeaderBinding
import online.teltetro.app.net.Leader

class LeaderboardAdapter(private val items: MutableList<Leader> = mutableListOf()) :
    RecyclerView.Adapter<LeaderboardAdapter.VH>() {

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown. notifyDataSetChanged rebinds every row without diffing.
     */
    fun setItems(list: List<Leader>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

    inner class VH(val b: ItemLeaderBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemLeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val l = items[position]
        // Ranks 1–3 get medal emoji; any other rank shows its number, e.g. rank 4 → "4".
        val medal = when (l.rank) { 1 -> "🥇"; 2 -> "🥈"; 3 -> "🥉"; else -> l.rank.toString() }
        h.b.tvRank.text = medal
        h.b.tvName.text = l.name
        h.b.tvPoints.text = "${l.points} نقطة"
        // The placeholder covers loading and the error drawable covers a failed or null URL.
        // Loading into the view replaces any earlier request on a recycled row.
        Glide.with(h.b.ivAvatar).load(l.avatar).circleCrop()
            .placeholder(R.drawable.ic_ball_placeholder).error(R.drawable.ic_ball_placeholder)
            .into(h.b.ivAvatar)
    }
}
