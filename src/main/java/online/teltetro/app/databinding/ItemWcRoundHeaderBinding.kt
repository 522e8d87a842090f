/*
 * Wraps the item_wc_round_header row and keeps its round and count TextViews, found once by id.
 * inflate always inflates detached, adds the root to parent only on request, then hands it to
 * bind.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_wc_round_header.xml. */
class ItemWcRoundHeaderBinding private constructor(
    val root: View,
    val tvRound: TextView,
    val tvCount: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemWcRoundHeaderBinding {
            // Passing false keeps the returned view the layout root that bind searches, while
            // parent still supplies layout params.
            val root = inflater.inflate(R.layout.item_wc_round_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ItemWcRoundHeaderBinding(
            root,
            root.findViewById(R.id.tvRound),
            root.findViewById(R.id.tvCount)
        )
    }
}
