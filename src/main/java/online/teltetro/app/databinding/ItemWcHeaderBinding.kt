/*
 * Binds the wc header row, which, like the T group header, exposes just a tvGroup text; only the
 * layout it inflates differs.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_wc_header.xml. */
class ItemWcHeaderBinding private constructor(
    val root: View,
    val tvGroup: TextView
) {
    companion object {
        /**
         * The row is inflated detached and added to parent only when attachToParent is true and
         * parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemWcHeaderBinding {
            val root = inflater.inflate(R.layout.item_wc_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ItemWcHeaderBinding(
            root,
            root.findViewById(R.id.tvGroup)
        )
    }
}
