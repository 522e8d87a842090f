/*
 * Binds a tournament section row that exposes only its root view, so callers reach any child
 * through their own lookups on root.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import online.teltetro.app.R

/** View binding for res/layout/item_tournament_section.xml. */
class ItemTournamentSectionBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTournamentSectionBinding {
            val root = inflater.inflate(R.layout.item_tournament_section, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * No child lookups are done; bind just wraps root.
         */
        fun bind(root: View) = ItemTournamentSectionBinding(root)
    }
}
