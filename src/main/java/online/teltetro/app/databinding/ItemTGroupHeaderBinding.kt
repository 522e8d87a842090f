/*
 * Binds a header row holding only a group label text; inflate creates it with parent's layout
 * params, adding it to parent only when attachToParent is true.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_t_group_header.xml. */
class ItemTGroupHeaderBinding private constructor(
    val root: View,
    val tvGroup: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTGroupHeaderBinding {
            val root = inflater.inflate(R.layout.item_t_group_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Only tvGroup is looked up; any other views in the layout stay reachable through root.
         */
        fun bind(root: View) = ItemTGroupHeaderBinding(
            root,
            root.findViewById(R.id.tvGroup)
        )
    }
}
