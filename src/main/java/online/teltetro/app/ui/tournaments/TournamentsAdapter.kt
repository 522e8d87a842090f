/*
 * Flattens one optional featured tournament and a list of others into a single mixed row list for
 * a RecyclerView: the featured item, then a Section marker row, then the cards. Each row's view
 * type comes from the entry stored at that position, and each type gets its own binding-backed
 * holder. Featured and card holders show the name and logo and pass taps to onClick.
 */
package online.teltetro.app.ui.tournaments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import online.teltetro.app.databinding.ItemTournamentCardBinding
import online.teltetro.app.databinding.ItemTournamentFeaturedBinding
import online.teltetro.app.databinding.ItemTournamentSectionBinding
import online.teltetro.app.net.TournamentItem

class TournamentsAdapter(
    private val onClick: (TournamentItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val T_FEAT = 0
        const val T_SECTION = 1
        const val T_CARD = 2
    }

    /**
     * Holds both TournamentItem values and the Section marker, so every read has to check the
     * type.
     */
    private val items = mutableListOf<Any>()

    fun submit(featured: TournamentItem?, others: List<TournamentItem>) {
        items.clear()
        if (featured != null) items.add(featured)
        // The section row is added only when there are other tournaments. A result with only a
        // featured entry gives one row, and an empty result gives none.
        if (others.isNotEmpty()) {
            items.add(Section)
            items.addAll(others)
        }
        // Every submit refreshes the whole list, so all visible rows are rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
    /**
     * The type depends on the item's own featured flag, not on its position. An entry in the
     * others list whose featured flag is set still gets the wide featured layout.
     */
    override fun getItemViewType(position: Int): Int = when (val it = items[position]) {
        is TournamentItem -> if (it.featured) T_FEAT else T_CARD
        is Section -> T_SECTION
        else -> T_CARD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return when (viewType) {
            T_FEAT -> FeatVH(ItemTournamentFeaturedBinding.inflate(inf, parent, false))
            T_SECTION -> SectionVH(ItemTournamentSectionBinding.inflate(inf, parent, false))
            else -> CardVH(ItemTournamentCardBinding.inflate(inf, parent, false))
        }
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (h) {
            is FeatVH -> {
                val t = item as TournamentItem
                h.b.tvName.text = t.name
                // A blank logo is passed to Glide as null instead of as a blank string.
                Glide.with(h.b.ivLogo).load(t.logo.takeIf { it.isNotBlank() }).into(h.b.ivLogo)
                h.b.root.setOnClickListener { onClick(t) }
            }
            is CardVH -> {
                val t = item as TournamentItem
                h.b.tvName.text = t.name
                Glide.with(h.b.ivLogo).load(t.logo.takeIf { it.isNotBlank() }).into(h.b.ivLogo)
                h.b.root.setOnClickListener { onClick(t) }
            }
        }
    }

    inner class FeatVH(val b: ItemTournamentFeaturedBinding) : RecyclerView.ViewHolder(b.root)
    inner class CardVH(val b: ItemTournamentCardBinding) : RecyclerView.ViewHolder(b.root)
    /**
     * The section row carries no data, so its binding is not kept and onBindViewHolder binds
     * nothing for it.
     */
    inner class SectionVH(b: ItemTournamentSectionBinding) : RecyclerView.ViewHolder(b.root)
    private object Section
}
