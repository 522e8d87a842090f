/*
 * Exposes the match detail screen's views as typed properties, from the team header and score to a
 * web view and a progress bar. inflate builds the views, and bind runs all twelve id lookups at
 * once so later code need not search the tree.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/activity_match_detail.xml. */
class ActivityMatchDetailBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val tvCompetition: TextView,
    val ivHome: ImageView,
    val tvHome: TextView,
    val tvScore: TextView,
    val tvAway: TextView,
    val ivAway: ImageView,
    val tvWhen: TextView,
    val tvStadium: TextView,
    val btnLive: TextView,
    val webView: WebView,
    val progress: ProgressBar,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMatchDetailBinding =
            bind(inflater.inflate(R.layout.activity_match_detail, null, false))

        /**
         * Arguments fill constructor parameters by position, and each lookup's type comes from its
         * slot: swapping the tvHome and tvAway lines still compiles but binds the wrong team,
         * while swapping ivHome and tvHome fails at the cast.
         */
        fun bind(root: View) = ActivityMatchDetailBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.tvCompetition),
            root.findViewById(R.id.ivHome),
            root.findViewById(R.id.tvHome),
            root.findViewById(R.id.tvScore),
            root.findViewById(R.id.tvAway),
            root.findViewById(R.id.ivAway),
            root.findViewById(R.id.tvWhen),
            root.findViewById(R.id.tvStadium),
            root.findViewById(R.id.btnLive),
            root.findViewById(R.id.webView),
            root.findViewById(R.id.progress),
        )
    }
}
