/*
 * Binds one channel row's name text and logo image; inflate creates the row and optionally adds it
 * to parent, and bind finds both children by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_channel.xml. */
class ItemChannelBinding private constructor(
    val root: View,
    val tvName: TextView,
    val ivLogo: ImageView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemChannelBinding {
            val root = inflater.inflate(R.layout.item_channel, parent, false)
            // With attachToParent true, the row is added at the end of parent's children.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ItemChannelBinding(
            root,
            root.findViewById(R.id.tvName),
            root.findViewById(R.id.ivLogo)
        )
    }
}
