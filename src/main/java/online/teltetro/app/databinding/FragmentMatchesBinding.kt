/*
 * Binds the matches fragment, a list screen like fragment_list with an added day TabLayout
 * alongside its swipe-refresh RecyclerView, progress bar and empty text.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import online.teltetro.app.R

/** View binding for res/layout/fragment_matches.xml. */
class FragmentMatchesBinding private constructor(
    val root: View,
    val dayTabs: TabLayout,
    val swipe: SwipeRefreshLayout,
    val recycler: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMatchesBinding {
            // parent is used only for layout params here; adding to it is done by hand on the next
            // line, and only when attachToParent asks for it.
            val root = inflater.inflate(R.layout.fragment_matches, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups search root, not parent, so they work whether or not the view was attached.
         */
        fun bind(root: View) = FragmentMatchesBinding(
            root,
            root.findViewById(R.id.dayTabs),
            root.findViewById(R.id.swipe),
            root.findViewById(R.id.recycler),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty)
        )
    }
}
