/*
 * Wraps the help screen layout in a typed holder: inflate builds the view tree with no parent and
 * passes its root to bind, which finds the back button and web view by id.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/activity_help.xml. */
class ActivityHelpBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val webView: WebView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityHelpBinding =
            bind(inflater.inflate(R.layout.activity_help, null, false))

        fun bind(root: View) = ActivityHelpBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.webView),
        )
    }
}
