/*
 * Typed holder for the news detail screen's back button, web view and progress bar, built by
 * inflating the layout without a parent and resolving each child by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/activity_news_detail.xml. */
class ActivityNewsDetailBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val webView: WebView,
    val progress: ProgressBar,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityNewsDetailBinding =
            bind(inflater.inflate(R.layout.activity_news_detail, null, false))

        /**
         * Lookups happen once at bind time; the properties keep those view objects for the
         * holder's life.
         */
        fun bind(root: View) = ActivityNewsDetailBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.webView),
            root.findViewById(R.id.progress),
        )
    }
}
