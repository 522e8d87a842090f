/*
 * Binds the player screen's views to typed properties, including two scroll bars that each wrap a
 * row of chips, a media3 PlayerView, a WebView, a progress bar and a message text. inflate and
 * bind together build the tree and resolve every child once.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.ui.PlayerView
import online.teltetro.app.R

/** View binding for res/layout/activity_player.xml. */
class ActivityPlayerBinding private constructor(
    val root: View,
    val btnClose: TextView,
    val serverBar: HorizontalScrollView,
    val serverChips: LinearLayout,
    val bcBar: HorizontalScrollView,
    val bcChips: LinearLayout,
    val playerView: PlayerView,
    val webView: WebView,
    val progress: ProgressBar,
    val msg: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPlayerBinding =
            bind(inflater.inflate(R.layout.activity_player, null, false))

        /**
         * Each scroll bar and its chip row are looked up separately by their own ids, so both ids
         * of each pair must be present in activity_player.
         */
        fun bind(root: View) = ActivityPlayerBinding(
            root,
            root.findViewById(R.id.btnClose),
            root.findViewById(R.id.serverBar),
            root.findViewById(R.id.serverChips),
            root.findViewById(R.id.bcBar),
            root.findViewById(R.id.bcChips),
            root.findViewById(R.id.playerView),
            root.findViewById(R.id.webView),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.msg),
        )
    }
}
