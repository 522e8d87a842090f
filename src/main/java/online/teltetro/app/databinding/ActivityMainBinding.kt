/*
 * Gives the main screen typed access to its pro button, announcement text and bottom navigation
 * view, found by id under the inflated root.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import online.teltetro.app.R

/** View binding for res/layout/activity_main.xml. */
class ActivityMainBinding private constructor(
    val root: View,
    val btnPro: TextView,
    val tvAnnouncement: TextView,
    val bottomNav: BottomNavigationView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * findViewById returns the first descendant with a given id, so each id should be unique
         * within activity_main for the intended view to be bound.
         */
        fun bind(root: View) = ActivityMainBinding(
            root,
            root.findViewById(R.id.btnPro),
            root.findViewById(R.id.tvAnnouncement),
            root.findViewById(R.id.bottomNav),
        )
    }
}
