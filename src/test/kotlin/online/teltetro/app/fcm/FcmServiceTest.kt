/*
 * Feeds RemoteMessages straight into FcmService.onMessageReceived and inspects the notification it
 * posts. The tests check the channel, title and text, the MainActivity content intent, the
 * fallback title, that a blank message posts nothing, and that notification-payload keys win over
 * plain data keys.
 */
package online.teltetro.app.fcm

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import online.teltetro.app.App
import online.teltetro.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    private val nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    /** Delivers a message with [data] and returns the one notification posted, if any. */
    private fun deliver(vararg data: Pair<String, String>): Notification? {
        // Clearing first means singleOrNull sees only this delivery; it yields null when nothing,
        // or more than one notification, is posted.
        nm.cancelAll()
        val msg = RemoteMessage.Builder("x").apply { data.forEach { addData(it.first, it.second) } }.build()
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(msg)
        return shadowOf(nm).allNotifications.singleOrNull()
    }

    private fun Notification.texts() = listOf(extras.getString(Notification.EXTRA_TITLE), extras.getString(Notification.EXTRA_TEXT))

    @Test
    fun alertPostsOnMatchAlertsAndOpensMain() {
        val n = deliver("title" to "هدف!", "body" to "الأهلي 1-0")!!
        assertEquals(App.CHANNEL_ID, n.channelId)
        assertEquals(listOf("هدف!", "الأهلي 1-0"), n.texts())
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // With no title key the title falls back to Fel90.
        assertEquals(listOf("Fel90", "صافرة"), deliver("body" to "صافرة")!!.texts())
    }

    @Test
    fun blankMessageIsDroppedAndPayloadWinsOverDataKeys() {
        // A whitespace-only title with an empty body must post nothing.
        assertNull(deliver("title" to " ", "body" to ""))
        // With gcm.n.e set the message carries a notification payload, whose title A beats data
        // title B; with no gcm.n.body the data body C is used.
        val n = deliver("gcm.n.e" to "1", "gcm.n.title" to "A", "title" to "B", "body" to "C")!!
        assertEquals(listOf("A", "C"), n.texts())
    }
}
