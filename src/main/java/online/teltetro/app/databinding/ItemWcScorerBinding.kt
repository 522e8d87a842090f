/*
 * Wraps the item_wc_scorer row, holding the position, flag, name, team and goals views that bind
 * looks up by id. inflate inflates without attaching, adds the root to parent only when asked and
 * a parent exists, then calls bind.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_wc_scorer.xml. */
class ItemWcScorerBinding private constructor(
    val root: View,
    val tvPos: TextView,
    val ivFlag: ImageView,
    val tvName: TextView,
    val tvTeam: TextView,
    val tvGoals: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemWcScorerBinding {
            // Inflating detached returns the layout's own root rather than parent, which bind
            // needs; parent still gives the layout params.
            val root = inflater.inflate(R.layout.item_wc_scorer, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ItemWcScorerBinding(
            root,
            root.findViewById(R.id.tvPos),
            root.findViewById(R.id.ivFlag),
            root.findViewById(R.id.tvName),
            root.findViewById(R.id.tvTeam),
            root.findViewById(R.id.tvGoals)
        )
    }
}
