/*
 * Binds the single tournament screen: back button, logo and title, a TabLayout, a round bar and
 * round dropdown, a column header row, three RecyclerViews for matches, standings and scorers, and
 * a progress bar. inflate builds the tree, and bind resolves all eleven children by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import online.teltetro.app.R

/** View binding for res/layout/activity_tournament.xml. */
class ActivityTournamentBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val ivLogo: ImageView,
    val tvTitle: TextView,
    val tabs: TabLayout,
    val roundBar: LinearLayout,
    val roundDropdown: TextView,
    val colHeader: LinearLayout,
    val rvMatches: RecyclerView,
    val rvStandings: RecyclerView,
    val rvScorers: RecyclerView,
    val progress: ProgressBar,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityTournamentBinding =
            bind(inflater.inflate(R.layout.activity_tournament, null, false))

        /**
         * The three lists share one type, so their order here must match the constructor's
         * matches, standings, scorers order or content would land in the wrong list.
         */
        fun bind(root: View) = ActivityTournamentBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.ivLogo),
            root.findViewById(R.id.tvTitle),
            root.findViewById(R.id.tabs),
            root.findViewById(R.id.roundBar),
            root.findViewById(R.id.roundDropdown),
            root.findViewById(R.id.colHeader),
            root.findViewById(R.id.rvMatches),
            root.findViewById(R.id.rvStandings),
            root.findViewById(R.id.rvScorers),
            root.findViewById(R.id.progress),
        )
    }
}
