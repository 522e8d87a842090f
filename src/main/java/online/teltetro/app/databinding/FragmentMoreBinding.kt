/*
 * Binds the more fragment, where each menu entry is a LinearLayout row rather than a button, plus
 * a version text; inflate follows the usual parent and attach handling, and bind finds all eight
 * children by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/fragment_more.xml. */
class FragmentMoreBinding private constructor(
    val root: View,
    val btnWorldCup: LinearLayout,
    val btnTournaments: LinearLayout,
    val btnCompetition: LinearLayout,
    val btnSearch: LinearLayout,
    val btnPro: LinearLayout,
    val btnShare: LinearLayout,
    val btnSupport: LinearLayout,
    val tvVersion: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMoreBinding {
            // Root is inflated with parent for layout params, but the inflater itself never
            // attaches it.
            val root = inflater.inflate(R.layout.fragment_more, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Seven rows share the LinearLayout type, so their order must follow the constructor
         * exactly or a property would hold another entry's row.
         */
        fun bind(root: View) = FragmentMoreBinding(
            root,
            root.findViewById(R.id.btnWorldCup),
            root.findViewById(R.id.btnTournaments),
            root.findViewById(R.id.btnCompetition),
            root.findViewById(R.id.btnSearch),
            root.findViewById(R.id.btnPro),
            root.findViewById(R.id.btnShare),
            root.findViewById(R.id.btnSupport),
            root.findViewById(R.id.tvVersion)
        )
    }
}
