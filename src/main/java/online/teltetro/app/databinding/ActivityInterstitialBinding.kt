/*
 * Wraps the interstitial layout in a typed holder for its web view and skip button, filled by one
 * bind pass after inflate creates the views.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/activity_interstitial.xml. */
class ActivityInterstitialBinding private constructor(
    val root: View,
    val adWeb: WebView,
    val btnSkip: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityInterstitialBinding =
            bind(inflater.inflate(R.layout.activity_interstitial, null, false))

        /**
         * Arguments are positional in constructor order, so adding or reordering a property means
         * matching it here; each id must name a view of the declared type under root.
         */
        fun bind(root: View) = ActivityInterstitialBinding(
            root,
            root.findViewById(R.id.adWeb),
            root.findViewById(R.id.btnSkip),
        )
    }
}
