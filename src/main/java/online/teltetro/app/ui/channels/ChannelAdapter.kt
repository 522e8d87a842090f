/*
 * Shows Channel items in a RecyclerView, with each cell showing a name and a logo loaded by Glide.
 * The list is replaced as a whole through submit, and taps go to the onClick callback given at
 * construction.
 */
package online.teltetro.app.ui.channels

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import online.teltetro.app.R
import online.teltetro.app.databinding.ItemChannelBinding
import online.teltetro.app.net.Channel

class ChannelAdapter(private val onClick: (Channel) -> Unit) :
    RecyclerView.Adapter<ChannelAdapter.VH>() {

    private val items = mutableListOf<Channel>()

    fun submit(list: List<Channel>) {
        // Replaces the whole list and redraws every row, because no per-item diff is computed.
        items.clear(); items.addAll(list); notifyDataSetChanged()
    }

    inner class VH(val b: ItemChannelBinding) : RecyclerView.ViewHolder(b.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(h: VH, position: Int) {
        val c = items[position]
        h.b.tvName.text = c.name
        Glide.with(h.b.ivLogo).load(c.logo).placeholder(R.drawable.ic_tv_placeholder).error(R.drawable.ic_tv_placeholder).into(h.b.ivLogo)
        // Channels without a stream are dimmed to half opacity but can still be tapped, and the
        // callback decides what happens.
        h.b.root.alpha = if (c.hasStream) 1f else 0.5f
        h.b.root.setOnClickListener { onClick(c) }
    }
}
