/*
 * Shows a ranked list of tournament scorers in a RecyclerView. setItems replaces the whole list
 * and redraws every row, and each row shows a rank, the player, the team, the goal count and a
 * circle-cropped photo.
 */
package online.teltetro.app.ui.tournaments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import online.teltetro.app.databinding.ItemTScorerBinding
import online.teltetro.app.net.TScorer

class TScorersAdapter : RecyclerView.Adapter<TScorersAdapter.VH>() {

    private val items = mutableListOf<TScorer>()

    fun setItems(list: List<TScorer>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemTScorerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(h: VH, position: Int) {
        val s = items[position]
        // The rank comes from the list position, not from TScorer, so the order passed to setItems
        // is the ranking shown; position 0 shows "1".
        h.b.tvPos.text = (position + 1).toString()
        h.b.tvName.text = s.playerName
        h.b.tvTeam.text = s.teamName
        h.b.tvGoals.text = s.goals.toString()
        // A blank photo string is turned into null, so Glide is given no address to load.
        Glide.with(h.b.ivPhoto)
            .load(s.photo.ifBlank { null })
            .apply(RequestOptions.circleCropTransform())
            .into(h.b.ivPhoto)
    }

    inner class VH(val b: ItemTScorerBinding) : RecyclerView.ViewHolder(b.root)
}
