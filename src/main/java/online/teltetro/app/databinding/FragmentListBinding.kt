/*
 * Binds the list fragment's swipe-to-refresh container, RecyclerView, progress bar and empty text;
 * inflate takes the platform inflater's parent and attach options, then bind finds each child.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import online.teltetro.app.R

/** View binding for res/layout/fragment_list.xml. */
class FragmentListBinding private constructor(
    val root: View,
    val swipe: SwipeRefreshLayout,
    val recycler: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentListBinding {
            // Inflating against parent with attach false lets parent produce layout params from
            // the root's XML attributes without adding the view yet.
            val root = inflater.inflate(R.layout.fragment_list, parent, false)
            // When attachToParent is true but parent is null, nothing is added and the root is
            // still returned through bind.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = FragmentListBinding(
            root,
            root.findViewById(R.id.swipe),
            root.findViewById(R.id.recycler),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty)
        )
    }
}
