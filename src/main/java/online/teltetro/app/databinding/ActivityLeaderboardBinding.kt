/*
 * Holds typed references to the leaderboard screen's buttons, hint, list and loading and
 * empty-state views. inflate creates the tree from the layout, and bind resolves every child by id
 * in one pass.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R

/** View binding for res/layout/activity_leaderboard.xml. */
class ActivityLeaderboardBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val loginHint: TextView,
    val btnPredict: TextView,
    val recycler: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView,
) {
    companion object {
        /**
         * The layout is inflated with no parent, so attributes on its root view that need a
         * parent, such as layout_width, are not turned into layout params here.
         */
        fun inflate(inflater: LayoutInflater): ActivityLeaderboardBinding =
            bind(inflater.inflate(R.layout.activity_leaderboard, null, false))

        fun bind(root: View) = ActivityLeaderboardBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.loginHint),
            root.findViewById(R.id.btnPredict),
            root.findViewById(R.id.recycler),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty),
        )
    }
}
