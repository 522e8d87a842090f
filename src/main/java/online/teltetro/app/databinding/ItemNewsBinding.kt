/*
 * Binds a news row's image, title and date; inflate creates it with parent's layout params and
 * attaches it only on request, and bind finds the three children.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_news.xml. */
class ItemNewsBinding private constructor(
    val root: View,
    val ivImage: ImageView,
    val tvTitle: TextView,
    val tvDate: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemNewsBinding {
            val root = inflater.inflate(R.layout.item_news, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each id must name a view of the declared type in item_news.
         */
        fun bind(root: View) = ItemNewsBinding(
            root,
            root.findViewById(R.id.ivImage),
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tvDate)
        )
    }
}
