/*
 * Keeps its own list of news items and binds each one to an inflated row showing the title, the
 * formatted date and an image loaded with Glide. Tapping a row passes that row's item to the
 * supplied callback. setItems replaces everything and redraws all rows, while addItems appends and
 * notifies only the new range.
 */
package online.teltetro.app.ui.news

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.R
import online.teltetro.app.databinding.ItemNewsBinding
import online.teltetro.app.net.NewsItem
import online.teltetro.app.util.Format

/** RecyclerView adapter for the news list (image + date + title). */
class NewsAdapter(
    private val onClick: (NewsItem) -> Unit
) : RecyclerView.Adapter<NewsAdapter.VH>() {

    private val items = ArrayList<NewsItem>()

    fun setItems(list: List<NewsItem>) {
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    fun addItems(list: List<NewsItem>) {
        // The size is read before appending, so with 10 rows and 5 new items the insert is
        // reported as positions 10 to 14.
        val start = items.size
        items.addAll(list); notifyItemRangeInserted(start, list.size)
    }

    fun isEmpty() = items.isEmpty()

    inner class VH(val b: ItemNewsBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val n = items[position]
        h.b.tvTitle.text = n.title
        h.b.tvDate.text = Format.newsDate(n.createdAt)
        // The placeholder also serves as the error image, so a blank or failed URL still leaves a
        // defined image in a reused row.
        Glide.with(h.b.ivImage).load(n.image)
            .placeholder(R.drawable.ic_news_placeholder)
            .error(R.drawable.ic_news_placeholder)
            .into(h.b.ivImage)
        // The lambda captures this bind's item, and rebinding a recycled holder replaces the
        // listener.
        h.b.root.setOnClickListener { onClick(n) }
    }
}
