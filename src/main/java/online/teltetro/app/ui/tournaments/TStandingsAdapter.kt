/*
 * Shows tournament group tables as one flat RecyclerView list, with optional group-name header
 * rows placed between the standing rows. setGroups flattens the groups into a mixed list,
 * getItemViewType tells headers from rows by element class, and the create and bind methods pick
 * the matching binding. Each setGroups call replaces all content.
 */
package online.teltetro.app.ui.tournaments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import online.teltetro.app.databinding.ItemTGroupHeaderBinding
import online.teltetro.app.databinding.ItemTStandingBinding
import online.teltetro.app.net.TGroup
import online.teltetro.app.net.TStandingRow

/** Список-таблица для Онлайн-турниров: заголовок группы + строки таблицы. */
class TStandingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only group-name Strings and TStandingRow objects are added here, and the view type is chosen
     * by these two classes.
     */
    private val items = mutableListOf<Any>() // String (заголовок группы) | TStandingRow

    /** showGroupHeaders=false → без подзаголовков групп. */
    fun setGroups(groups: List<TGroup>, showGroupHeaders: Boolean) {
        items.clear()
        for (g in groups) {
            // A blank group name adds no header even when headers are on: group "A" with 4 rows
            // adds 5 items, an unnamed group adds 4.
            if (showGroupHeaders && g.group.isNotBlank()) items.add(g.group)
            items.addAll(g.rows)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 is used for headers and type 1 for standing rows.
     */
    override fun getItemViewType(position: Int) = if (items[position] is String) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return if (viewType == 0)
            HeaderVH(ItemTGroupHeaderBinding.inflate(inf, parent, false))
        else
            RowVH(ItemTStandingBinding.inflate(inf, parent, false))
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both the holder type and the item type are checked, so a mismatched pair leaves the
        // holder unchanged.
        if (h is HeaderVH && item is String) {
            h.b.tvGroup.text = item
        } else if (h is RowVH && item is TStandingRow) {
            h.b.tvPos.text = item.position.toString()
            h.b.tvName.text = item.teamName
            Glide.with(h.b.ivLogo).load(item.teamLogo.ifBlank { null }).into(h.b.ivLogo)
            h.b.tvPlayed.text = item.played.toString()
            // Only positive differences get an explicit plus: 3 shows "+3", 0 shows "0", -2 shows
            // "-2".
            h.b.tvGD.text = if (item.goalDiff > 0) "+${item.goalDiff}" else "${item.goalDiff}"
            h.b.tvPts.text = item.points.toString()
        }
    }

    inner class HeaderVH(val b: ItemTGroupHeaderBinding) : RecyclerView.ViewHolder(b.root)
    inner class RowVH(val b: ItemTStandingBinding) : RecyclerView.ViewHolder(b.root)
}
