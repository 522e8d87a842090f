/*
 * Binds a tournament card's logo and name; inflate creates the card with parent's layout params
 * and adds it only on request, and bind finds both views by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_tournament_card.xml. */
class ItemTournamentCardBinding private constructor(
    val root: View,
    val ivLogo: ImageView,
    val tvName: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTournamentCardBinding {
            val root = inflater.inflate(R.layout.item_tournament_card, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Uses the same two ids as the featured item, but looks them up in the card layout.
         */
        fun bind(root: View) = ItemTournamentCardBinding(
            root,
            root.findViewById(R.id.ivLogo),
            root.findViewById(R.id.tvName)
        )
    }
}
