/*
 * Tests PredictionsActivity for a guest and for a signed-in user against the test Backend. A guest
 * is sent away with a toast before anything loads. A signed-in user, whose session comes from a
 * real authGoogle call, sees the server's matches with crowd stats, and a pick changes only when
 * the server accepts it.
 */
package online.teltetro.app.ui.competition

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.runBlocking
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.AuthBody
import online.teltetro.app.net.PredictMatch
import online.teltetro.app.ui.row
import online.teltetro.app.ui.text
import online.teltetro.app.util.Prefs
import online.teltetro.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.GoogleSignInStandIn

@RunWith(RobolectricTestRunner::class)
class PredictionsJobTest {

    @Before fun server() { TestServer.backend }

    /**
     * Reaching predictions through the leaderboard's predict button needs a saved session; without
     * one the button starts sign-in instead.
     */
    private fun open(): PredictionsActivity {
        val lb = Robolectric.buildActivity(LeaderboardActivity::class.java).setup().get()
        lb.findViewById<View>(R.id.btnPredict).performClick()
        val intent = shadowOf(lb).nextStartedActivity
        return Robolectric.buildActivity(PredictionsActivity::class.java, intent).setup().get()
    }

    @Test
    fun guestGetsToastAndScreenCloses() {
        val a = Robolectric.buildActivity(PredictionsActivity::class.java).setup().get()
        assertEquals("سجّل دخول الأول", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        // Sleeping and then idling gives any load begun before finishing time to land; the empty
        // view must still stay hidden.
        Thread.sleep(300); waitFor { true }
        assertEquals(View.GONE, a.findViewById<View>(R.id.empty).visibility)
    }

    @Test
    fun loggedInListsMatchesAndPicksOnlyWhatServerAccepts() {
        val ctx = RuntimeEnvironment.getApplication()
        // An ID token from a signed-in result is traded at authGoogle for a server session, which
        // is saved to Prefs as a real sign-in would be.
        val token = GoogleSignIn.getSignedInAccountFromIntent(
            GoogleSignInStandIn.signedIn("لاعب ١٢", "j12@test.example", "")).result.idToken!!
        val auth = runBlocking { ApiClient.api.authGoogle(AuthBody(token)) }
        Prefs.saveSession(ctx, auth.token, auth.user.name, auth.user.avatar, auth.user.points)
        val a = open()
        val rv = a.findViewById<RecyclerView>(R.id.recycler)
        waitFor { rv.adapter!!.itemCount >= 3 }
        fun rowOf(home: String) = (0 until rv.adapter!!.itemCount).first { rv.row(it).text(R.id.tvHome) == home }
        assertEquals("توقعات الجمهور:  50%  •  تعادل 0%  •  50%", rv.row(rowOf("إنتر ميلان")).text(R.id.tvStats))
        val black = ContextCompat.getColor(a, R.color.black)

        val i = rowOf("الأهلي")
        rv.row(i).findViewById<View>(R.id.btnDraw).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "تم تسجيل توقّعك ✅" }
        // The accepted pick now renders highlighted, with black text.
        assertEquals(black, rv.row(i).findViewById<TextView>(R.id.btnDraw).currentTextColor)

        val adapter = rv.adapter as PredictAdapter
        // Replacing the list with match 4, already picked home, sets up a pick the server refuses.
        adapter.setItems(listOf(PredictMatch(id = 4, homeTeam = "بايرن ميونخ", myPred = "home")))
        rv.row(0).findViewById<View>(R.id.btnAway).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "المباراة بدأت، مينفعش تتوقع دلوقتي" }
        val r = rv.row(0)
        assertEquals(black, r.findViewById<TextView>(R.id.btnHome).currentTextColor)
        // After the refusal the old home pick stays highlighted and away does not.
        assertNotEquals(black, r.findViewById<TextView>(R.id.btnAway).currentTextColor)
    }
}
