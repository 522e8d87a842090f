/*
 * Drives the leaderboard from the More tab through Google sign-in to the predictions screen,
 * against the test Backend. It checks the top three rows with medals, the toast after a failed
 * sign-in, a successful one that saves the session and adds the user to the board, a resume that
 * reloads points from the server, and that a signed-in predict tap opens PredictionsActivity.
 */
package online.teltetro.app.ui.competition

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import online.teltetro.app.MainActivity
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.ui.row
import online.teltetro.app.ui.text
import online.teltetro.app.util.Prefs
import online.teltetro.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.GoogleSignInStandIn

@RunWith(RobolectricTestRunner::class)
class LeaderboardJobTest {

    @Before fun server() { TestServer.backend }

    @Test
    fun leaderboardSignInAndPredictButton() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_more
        main.findViewById<View>(R.id.btnCompetition).performClick()
        // The intent MainActivity started is reused so LeaderboardActivity receives exactly what
        // the button sent.
        val ctl = Robolectric.buildActivity(LeaderboardActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val lb = ctl.get()
        val rv = lb.findViewById<RecyclerView>(R.id.recycler)
        waitFor { rv.adapter!!.itemCount >= 3 }
        assertEquals(listOf("🥇 محمد حسن 9 نقطة", "🥈 سارة أحمد 6 نقطة", "🥉 كريم علي 3 نقطة"),
            (0..2).map { rv.row(it).run { "${text(R.id.tvRank)} ${text(R.id.tvName)} ${text(R.id.tvPoints)}" } })
        val hint = lb.findViewById<TextView>(R.id.loginHint)
        assertEquals("🔑 سجّل دخول بجوجل للمشاركة في التوقعات", hint.text.toString())

        lb.findViewById<View>(R.id.btnPredict).performClick()
        // As a guest, the predict tap starts Google's sign-in activity for a result instead of
        // opening predictions.
        val failed = shadowOf(lb).nextStartedActivityForResult.intent
        assertTrue(failed.component!!.className.endsWith("SignInHubActivity"))
        // A cancelled result carrying a failure status must end in a toast that includes its
        // status code.
        shadowOf(lb).receiveResult(failed, Activity.RESULT_CANCELED, GoogleSignInStandIn.failed(12501))
        assertEquals("فشل تسجيل الدخول (12501)", ShadowToast.getTextOfLatestToast())

        hint.performClick()
        val signIn = shadowOf(lb).nextStartedActivityForResult.intent
        shadowOf(lb).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInStandIn.signedIn("لاعب ١١", "j11@test.example", ""))
        waitFor { ShadowToast.getTextOfLatestToast() == "أهلاً لاعب ١١ 🎉" }
        assertEquals("لاعب ١١", Prefs.userName(lb))
        assertEquals("👋 أهلاً لاعب ١١ • نقاطك: 0", hint.text.toString())
        // The board reloads after sign-in, so the new user must appear among the rows.
        waitFor { (0 until rv.adapter!!.itemCount).any { rv.row(it).text(R.id.tvName) == "لاعب ١١" } }

        Prefs.setPoints(lb, 99)
        // The stale local 99 must be replaced on resume by the server's 0, in both Prefs and the
        // hint.
        ctl.pause().resume()
        waitFor { Prefs.userPoints(lb) == 0 && hint.text.endsWith(": 0") }

        lb.findViewById<View>(R.id.btnPredict).performClick()
        assertEquals(PredictionsActivity::class.java.name, shadowOf(lb).nextStartedActivity.component!!.className)
    }
}
