package online.teltetro.app.ui

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import online.teltetro.app.MainActivity
import online.teltetro.app.R
import online.teltetro.app.TestServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Row [i] of this list as the adapter binds it. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.row(i: Int): View = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { a ->
    a.createViewHolder(this, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView
}

/** The text of the TextView [id] under this view. */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Each row's visible texts joined by "|". */
fun RecyclerView.rows(): List<String> = (0 until adapter!!.itemCount).map { texts(row(it)).joinToString("|") }

private fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** Lays the list out in a short window and scrolls down to its end. */
fun RecyclerView.scrollDown() { layout(0, 0, 1080, 400); scrollBy(0, 100000) }

/** Pulls the SwipeRefreshLayout around this list to refresh. */
fun RecyclerView.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
    .apply { isAccessible = true }.get(parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

/** The activity [from] started next, built and visible; its class must be [T]. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> started(from: Activity): T = shadowOf(from).nextStartedActivity.let {
    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() as T
}

/** MainActivity against the stand-in, alerts allowed, on the bottom tab [item]. */
fun mainOn(item: Int): MainActivity {
    TestServer.backend
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { it.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = item }
}

/** The view [id] of the tab fragment tagged [tag]. */
fun <T : View> MainActivity.inTab(tag: String, id: Int = R.id.recycler): T =
    supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(id)

/** The view type of each row. */
fun RecyclerView.Adapter<*>.types() = (0 until itemCount).map(::getItemViewType)
