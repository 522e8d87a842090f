/*
 * Binds a list of VideoItem to rows showing a title and a Glide-loaded thumbnail, and passes the
 * tapped item to onClick. setItems replaces the whole list and addItems appends to it, while
 * isEmpty lets the caller check whether anything is loaded.
 */
package online.teltetro.app.ui.videos

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.R
import online.teltetro.app.databinding.ItemVideoBinding
import online.teltetro.app.net.VideoItem

/** Лента видео (RecyclerView + Glide). */
class VideoAdapter(private val onClick: (VideoItem) -> Unit) :
    RecyclerView.Adapter<VideoAdapter.VH>() {

    private val items = mutableListOf<VideoItem>()

    fun setItems(list: List<VideoItem>) {
        // The whole list is replaced, so a full change notification is used instead of per-item
        // updates.
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    fun addItems(list: List<VideoItem>) {
        // Example: with 20 items, appending 10 notifies an insert at position 20 with count 10, so
        // only the new rows are bound.
        val s = items.size
        items.addAll(list); notifyItemRangeInserted(s, list.size)
    }

    fun isEmpty() = items.isEmpty()

    inner class VH(val b: ItemVideoBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val v = items[position]
        h.b.tvTitle.text = v.title
        // Loading into the same ImageView replaces any earlier request on a recycled row, and the
        // placeholder covers both loading and failed images.
        Glide.with(h.b.ivThumb).load(v.thumbnail)
            .placeholder(R.drawable.ic_news_placeholder)
            .error(R.drawable.ic_news_placeholder)
            .into(h.b.ivThumb)
        // Reset on every bind so a recycled row reports its current item.
        h.b.root.setOnClickListener { onClick(v) }
    }
}
