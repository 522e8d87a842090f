/*
 * Typed holder for the predictions screen, with a back button, a RecyclerView, a progress bar and
 * an empty-state text, all found by id under the root that inflate creates.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R

/** View binding for res/layout/activity_predictions.xml. */
class ActivityPredictionsBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val recycler: RecyclerView,
    val progress: ProgressBar,
    val empty: TextView,
) {
    companion object {
        /**
         * Passing null as parent leaves the layout's root without parent-derived layout params.
         */
        fun inflate(inflater: LayoutInflater): ActivityPredictionsBinding =
            bind(inflater.inflate(R.layout.activity_predictions, null, false))

        fun bind(root: View) = ActivityPredictionsBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.recycler),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.empty),
        )
    }
}
