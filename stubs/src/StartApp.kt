// Start runner, not one of the suite's tests: starts the backend stand-in on this machine, launches
// the app under Robolectric as Android does (the manifest's Application, then its launcher activity)
// and prints what the main screen shows. Run: mvn -B test -Dtest=StartApp
package stubs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R
import online.teltetro.app.ui.rows
import online.teltetro.app.util.Ads
import online.teltetro.app.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val backend = Backend().start()
        System.setProperty("fel90.base_url", backend.baseUrl)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(cls, launch).setup().get()
        val list = activity.findViewById<ViewGroup>(R.id.container).findViewById<RecyclerView>(R.id.recycler)
        val empty = activity.findViewById<TextView>(R.id.empty)
        // Waits for /config (which MainActivity hands to Ads) and for today's matches or the list's own message.
        waitFor(15_000) { Ads.config != null && (list.adapter!!.itemCount > 0 || empty.isShown) }
        println("== ${activity.title} against ${backend.baseUrl}")
        val ann = activity.findViewById<TextView>(R.id.tvAnnouncement)
        if (ann.visibility == View.VISIBLE) println("announcement: ${ann.text}")
        if (empty.isShown) println(empty.text)
        list.rows().forEach { println("- " + it.replace("|", "  |  ")) }
        backend.stop()
    }
}
