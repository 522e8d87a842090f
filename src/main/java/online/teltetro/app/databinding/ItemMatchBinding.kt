/*
 * Binds a single match row: competition, both teams' logos and names, score, status, time, channel
 * text and a watch button. inflate makes the row and optionally attaches it, and bind resolves all
 * ten children.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_match.xml. */
class ItemMatchBinding private constructor(
    val root: View,
    val tvCompetition: TextView,
    val ivHome: ImageView,
    val tvHome: TextView,
    val tvScore: TextView,
    val tvStatus: TextView,
    val tvTime: TextView,
    val ivAway: ImageView,
    val tvAway: TextView,
    val tvChannel: TextView,
    val btnWatch: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemMatchBinding {
            // parent only supplies layout params; the row is not attached unless asked.
            val root = inflater.inflate(R.layout.item_match, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Eight of the ten lookups are TextViews, so reordering lines among them compiles but
         * puts, for example, the score view into tvStatus.
         */
        fun bind(root: View) = ItemMatchBinding(
            root,
            root.findViewById(R.id.tvCompetition),
            root.findViewById(R.id.ivHome),
            root.findViewById(R.id.tvHome),
            root.findViewById(R.id.tvScore),
            root.findViewById(R.id.tvStatus),
            root.findViewById(R.id.tvTime),
            root.findViewById(R.id.ivAway),
            root.findViewById(R.id.tvAway),
            root.findViewById(R.id.tvChannel),
            root.findViewById(R.id.btnWatch)
        )
    }
}
