/*
 * Binds the wc screen, which has the same tab, round bar, three-list and progress views as the
 * tournament screen but no logo, title or column header, and adds an empty-state text. inflate
 * builds the views, then bind looks up its nine children.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import online.teltetro.app.R

/** View binding for res/layout/activity_wc.xml. */
class ActivityWcBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val tabs: TabLayout,
    val roundBar: LinearLayout,
    val roundDropdown: TextView,
    val rvMatches: RecyclerView,
    val rvStandings: RecyclerView,
    val rvScorers: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityWcBinding =
            bind(inflater.inflate(R.layout.activity_wc, null, false))

        /**
         * rvMatches, rvStandings and rvScorers are all RecyclerViews, so a swap among them
         * compiles and binds the wrong list.
         */
        fun bind(root: View) = ActivityWcBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.tabs),
            root.findViewById(R.id.roundBar),
            root.findViewById(R.id.roundDropdown),
            root.findViewById(R.id.rvMatches),
            root.findViewById(R.id.rvStandings),
            root.findViewById(R.id.rvScorers),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty),
        )
    }
}
