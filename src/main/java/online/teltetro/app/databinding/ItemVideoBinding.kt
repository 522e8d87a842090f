/*
 * Binds a video row's thumbnail image and title, created by inflate with parent's layout params
 * and resolved by bind.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/item_video.xml. */
class ItemVideoBinding private constructor(
    val root: View,
    val ivThumb: ImageView,
    val tvTitle: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemVideoBinding {
            val root = inflater.inflate(R.layout.item_video, parent, false)
            // parent is nullable: with a null parent nothing is attached, even if attachToParent
            // is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = ItemVideoBinding(
            root,
            root.findViewById(R.id.ivThumb),
            root.findViewById(R.id.tvTitle)
        )
    }
}
