/*
 * Robolectric tests of MainActivity's shell against the test Backend: bottom-tab switching, and
 * what the loaded config does to the announcement bar, the pro flag and the update dialog. Ads
 * keeps static state, so each test clears it before and after. withData serves edited config data
 * on the same port for the forced-update case.
 */
package online.teltetro.app

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import online.teltetro.app.net.ApiClient
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    /**
     * Reading TestServer.backend starts the shared server and sets the base URL property before
     * any activity is built.
     */
    @Before fun setUp() { TestServer.backend; Ads.config = null; Ads.isPro = false }
    @After fun tearDown() { Ads.config = null; Ads.isPro = false }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun bottomTabsSwitchKeptFragments() {
        val a = main()
        val fm = a.supportFragmentManager
        // Kept to prove that switching tabs reuses the same fragment instances instead of adding
        // or replacing them.
        val kept = fm.fragments.toList()
        val nav = a.findViewById<BottomNavigationView>(R.id.bottomNav)
        for ((item, tag) in listOf(R.id.nav_tournaments to "f_tournaments", R.id.nav_videos to "f_videos",
                R.id.nav_news to "f_news", R.id.nav_more to "f_more", R.id.nav_matches to "f_matches")) {
            nav.selectedItemId = item
            // Lets the pending hide and show transaction commit before visibility is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(tag), fm.fragments.filter { !it.isHidden }.map { it.tag })
        }
        assertEquals(kept, fm.fragments)
    }

    @Test
    fun loadShowsAnnouncementAndSetsPro() {
        // This device's code is marked paid before the activity starts, so the config load must
        // set Ads.isPro.
        TestServer.backend.markPaid(Prefs.deviceCode(RuntimeEnvironment.getApplication()), 30)
        val ann = main().findViewById<TextView>(R.id.tvAnnouncement)
        waitFor { ann.isVisible }
        assertEquals(runBlocking { ApiClient.api.config() }.announcement.trim(), ann.text.toString())
        assertTrue(Ads.isPro)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun forcedUpdateDialogAndBlankAnnouncement() {
        withData("config.json", {
            // The announcement becomes a single space, which must hide the bar, and
            // latest_version_code goes from 15 to 16 with force_update on, which must raise a
            // dialog that cannot be cancelled and has no negative button.
            it.replace(Regex(""""announcement":"[^"]*""""), """"announcement":" """")
                .replace(""""latest_version_code":15""", """"latest_version_code":16""")
                .replace(""""force_update":false""", """"force_update":true""")
        }) {
            val a = main()
            waitFor { ShadowDialog.getLatestDialog() != null }
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            assertFalse(shadowOf(d).isCancelable)
            assertFalse(d.getButton(DialogInterface.BUTTON_NEGATIVE).isVisible)
            assertEquals(View.GONE, a.findViewById<View>(R.id.tvAnnouncement).visibility)
        }
    }
}
