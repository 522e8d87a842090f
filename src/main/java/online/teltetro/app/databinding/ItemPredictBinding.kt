/*
 * Binds a prediction row with its competition and time, both teams' logos and names, three buttons
 * named for home, draw and away, and a stats text. inflate builds and optionally attaches the row,
 * and bind resolves the ten children.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_predict.xml. */
class ItemPredictBinding private constructor(
    val root: View,
    val tvCompetition: TextView,
    val tvTime: TextView,
    val ivHome: ImageView,
    val tvHome: TextView,
    val ivAway: ImageView,
    val tvAway: TextView,
    val btnHome: TextView,
    val btnDraw: TextView,
    val btnAway: TextView,
    val tvStats: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPredictBinding {
            val root = inflater.inflate(R.layout.item_predict, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The home, draw and away buttons are all TextViews, so their lines must stay in that
         * order or each property would hold another outcome's view.
         */
        fun bind(root: View) = ItemPredictBinding(
            root,
            root.findViewById(R.id.tvCompetition),
            root.findViewById(R.id.tvTime),
            root.findViewById(R.id.ivHome),
            root.findViewById(R.id.tvHome),
            root.findViewById(R.id.ivAway),
            root.findViewById(R.id.tvAway),
            root.findViewById(R.id.btnHome),
            root.findViewById(R.id.btnDraw),
            root.findViewById(R.id.btnAway),
            root.findViewById(R.id.tvStats)
        )
    }
}
