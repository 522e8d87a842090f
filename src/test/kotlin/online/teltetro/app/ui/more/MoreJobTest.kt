/*
 * Opens MainActivity in Robolectric, switches to the more tab, and checks three things on that
 * tab: the version label, the share button and the support button. TestServer.backend is read
 * first only so it is set up before the activity starts. Every later step works on the same
 * activity, and each click is checked through the intent it queued on the activity's shadow.
 */
package online.teltetro.app.ui.more

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import online.teltetro.app.BuildConfig
import online.teltetro.app.MainActivity
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.ui.help.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreJobTest {

    @Test
    fun shareSupportAndVersion() {
        TestServer.backend
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_more
        // Selecting the tab only schedules work on the main thread. Idling the main looper runs
        // that queued work, so the fragment tagged f_more exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val f = a.supportFragmentManager.findFragmentByTag("f_more")!!
        assertFalse(f.isHidden)
        val v = f.requireView()
        assertTrue(v.findViewById<TextView>(R.id.tvVersion).text.endsWith("v" + BuildConfig.VERSION_NAME))

        v.findViewById<View>(R.id.btnShare).performClick()
        // nextStartedActivity removes the intent it returns, so each click's intent is read
        // exactly once and in click order.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual share intent in EXTRA_INTENT. The action, type and text
        // checks therefore apply to that inner intent.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Fel90"))

        v.findViewById<View>(R.id.btnSupport).performClick()
        // The intent the support button queued is used to build a real HelpActivity. This checks
        // the URL the help WebView actually loads, not just the intent.
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertTrue(shadowOf(help.findViewById<WebView>(R.id.webView)).lastLoadedUrl.endsWith("/embed/help"))
    }
}
