/*
 * Holds the search screen's views: a query field and three result groups, each a section title
 * paired with its own RecyclerView, plus back, progress and empty-state views. bind fills them in
 * one pass after inflate builds the tree.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R

/** View binding for res/layout/activity_search.xml. */
class ActivitySearchBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val etSearch: EditText,
    val secMatches: TextView,
    val rvMatches: RecyclerView,
    val secChannels: TextView,
    val rvChannels: RecyclerView,
    val secNews: TextView,
    val rvNews: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySearchBinding =
            bind(inflater.inflate(R.layout.activity_search, null, false))

        /**
         * Titles and lists alternate by group; swapping two titles, or two lists, still compiles
         * and binds the wrong group, so keep each pair with its own ids and in constructor order.
         */
        fun bind(root: View) = ActivitySearchBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.etSearch),
            root.findViewById(R.id.secMatches),
            root.findViewById(R.id.rvMatches),
            root.findViewById(R.id.secChannels),
            root.findViewById(R.id.rvChannels),
            root.findViewById(R.id.secNews),
            root.findViewById(R.id.rvNews),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty),
        )
    }
}
