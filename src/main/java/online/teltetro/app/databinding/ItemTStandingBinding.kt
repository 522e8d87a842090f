/*
 * Binds a standings row with a position text, a logo, a name and three further texts, tvPlayed,
 * tvGD and tvPts. inflate makes the row, and bind finds all six children by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_t_standing.xml. */
class ItemTStandingBinding private constructor(
    val root: View,
    val tvPos: TextView,
    val ivLogo: ImageView,
    val tvName: TextView,
    val tvPlayed: TextView,
    val tvGD: TextView,
    val tvPts: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTStandingBinding {
            val root = inflater.inflate(R.layout.item_t_standing, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Five of the six lookups are TextViews, so the tvPlayed, tvGD and tvPts lines must keep
         * constructor order to avoid swapped columns.
         */
        fun bind(root: View) = ItemTStandingBinding(
            root,
            root.findViewById(R.id.tvPos),
            root.findViewById(R.id.ivLogo),
            root.findViewById(R.id.tvName),
            root.findViewById(R.id.tvPlayed),
            root.findViewById(R.id.tvGD),
            root.findViewById(R.id.tvPts)
        )
    }
}
