/*
 * Lists group standings as one flat list in which each group's header text is followed by that
 * group's team rows. setGroups rebuilds the list, storing headers as String and teams as WcTeam.
 * getItemViewType picks the row kind from that runtime type. onBindViewHolder fills a row only
 * when the holder kind and the item kind agree.
 */
package online.teltetro.app.ui.wc

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.databinding.ItemWcHeaderBinding
import online.teltetro.app.databinding.ItemWcStandingBinding
import online.teltetro.app.net.WcGroup
import online.teltetro.app.net.WcTeam

/** Mixed-row adapter: group headers + team rows. */
class WcStandingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Headers and teams share one positional list; any item that is not a String gets the team
     * view type.
     */
    private val items = mutableListOf<Any>()   // String (header) or WcTeam

    fun setGroups(groups: List<WcGroup>) {
        items.clear()
        groups.forEach { g ->
            items.add("المجموعة ${g.group}")
            items.addAll(g.teams)
        }
        notifyDataSetChanged()
    }

    /**
     * A group with no teams still adds its header, so the list counts as non-empty whenever at
     * least one group was given.
     */
    val isEmpty get() = items.isEmpty()

    // 0 = group header, 1 = team row
    override fun getItemViewType(position: Int) =
        if (items[position] is String) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return if (viewType == 0)
            HeaderVH(ItemWcHeaderBinding.inflate(inf, parent, false))
        else
            TeamVH(ItemWcStandingBinding.inflate(inf, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {
            h is HeaderVH && item is String -> h.b.tvGroup.text = item
            h is TeamVH && item is WcTeam -> {
                // The position comes from the team data, not the row index, so header rows do not
                // shift the numbering.
                h.b.tvPos.text = item.position.toString()
                h.b.tvName.text = item.name
                // A blank flag becomes null, which also replaces the image left from the holder's
                // previous team.
                Glide.with(h.b.ivFlag).load(item.flag.ifBlank { null }).into(h.b.ivFlag)
                h.b.tvPlayed.text = item.played.toString()
                // Only positive differences get a sign added: 3 shows as "+3", while 0 and -2
                // print as they are.
                h.b.tvGD.text = if (item.goalDiff > 0) "+${item.goalDiff}" else item.goalDiff.toString()
                h.b.tvPts.text = item.points.toString()
            }
        }
    }

    inner class HeaderVH(val b: ItemWcHeaderBinding) : RecyclerView.ViewHolder(b.root)
    inner class TeamVH(val b: ItemWcStandingBinding) : RecyclerView.ViewHolder(b.root)
}
