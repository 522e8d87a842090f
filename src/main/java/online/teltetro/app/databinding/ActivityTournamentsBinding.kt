/*
 * Typed holder for the tournaments list screen, exposing its back button, list, progress bar and
 * empty text after inflate creates the views and bind finds them by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R

/** View binding for res/layout/activity_tournaments.xml. */
class ActivityTournamentsBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val rvTournaments: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView,
) {
    companion object {
        /**
         * No parent is given, so the caller decides where the returned root is placed.
         */
        fun inflate(inflater: LayoutInflater): ActivityTournamentsBinding =
            bind(inflater.inflate(R.layout.activity_tournaments, null, false))

        fun bind(root: View) = ActivityTournamentsBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.rvTournaments),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty),
        )
    }
}
