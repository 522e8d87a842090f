/*
 * Binds a leaderboard row's rank, avatar, name and points views so a caller can fill them without
 * searching the row each time.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_leader.xml. */
class ItemLeaderBinding private constructor(
    val root: View,
    val tvRank: TextView,
    val ivAvatar: ImageView,
    val tvName: TextView,
    val tvPoints: TextView
) {
    companion object {
        /**
         * Returns the binding rather than parent even when the row is attached, unlike
         * LayoutInflater.inflate with attach true, which returns the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLeaderBinding {
            val root = inflater.inflate(R.layout.item_leader, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ItemLeaderBinding(
            root,
            root.findViewById(R.id.tvRank),
            root.findViewById(R.id.ivAvatar),
            root.findViewById(R.id.tvName),
            root.findViewById(R.id.tvPoints)
        )
    }
}
