/*
 * Robolectric checks of app startup: the application's locale and notification channels after
 * onCreate, and the bottom-navigation state MainActivity opens in. The first test seeds two old
 * channels, reruns onCreate and expects them gone next to one high-importance channel with the raw
 * whistle sound. The second expects five tabs with only the matches fragment shown.
 */
package online.teltetro.app

import android.app.LocaleManager
import android.app.NotificationChannel
import android.app.NotificationManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appSetsArabicAndReplacesOldChannelsWithMatchAlerts() {
        val app = RuntimeEnvironment.getApplication() as App
        val nm = app.getSystemService(NotificationManager::class.java)
        // Seeded before onCreate so their removal by these ids can be checked.
        nm.createNotificationChannel(NotificationChannel("general", "g", NotificationManager.IMPORTANCE_LOW))
        nm.createNotificationChannel(NotificationChannel("alerts", "a", NotificationManager.IMPORTANCE_LOW))

        // Called again on the already created application, so the startup work must tolerate a
        // second run.
        app.onCreate()

        assertEquals("ar", app.getSystemService(LocaleManager::class.java).applicationLocales.toLanguageTags())
        val ch = nm.getNotificationChannel(App.CHANNEL_ID)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ch.importance)
        assertEquals("android.resource://online.teltetro.app/raw/whistle", ch.sound.toString())
        assertNull(nm.getNotificationChannel("general"))
        assertNull(nm.getNotificationChannel("alerts"))
    }

    @Test
    fun mainActivityStartsOnMatchesWithFiveTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(5, nav.menu.size())
        assertEquals(R.id.nav_matches, nav.selectedItemId)
        val fm = activity.supportFragmentManager
        // Every tab fragment is added at start and all but matches are hidden; a missing tag fails
        // at the !!.
        assertEquals(listOf(false, true, true, true, true),
            listOf("f_matches", "f_tournaments", "f_videos", "f_news", "f_more").map { fm.findFragmentByTag(it)!!.isHidden })
    }
}
