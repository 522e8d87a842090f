/*
 * Binds two PredictMatch rows straight into a PredictAdapter and reads the views back. It checks
 * how crowd percentages are cut, that a match nobody has picked hides its stats line, and which of
 * the three pick buttons gets the highlight.
 */
package online.teltetro.app.ui.competition

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import online.teltetro.app.R
import online.teltetro.app.net.PredictMatch
import online.teltetro.app.net.PredictStats
import online.teltetro.app.ui.row
import online.teltetro.app.ui.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PredictAdapterTest {

    @Test
    fun percentagesTruncateAndOnlyThePickIsHighlighted() {
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_YallaShoot)
        val rv = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx); adapter = PredictAdapter { _, _ -> } }
        (rv.adapter as PredictAdapter).setItems(listOf(
            PredictMatch(id = 1, myPred = "away", stats = PredictStats(3, 1, 1, 1)), PredictMatch(id = 2)))
        val r = rv.row(0)
        // Stats total 3 with one pick per side: each is 33.3 percent and shows as 33%, so the
        // fraction is dropped; match 2 keeps the default total 0.
        assertEquals("توقعات الجمهور:  33%  •  تعادل 33%  •  33%", r.text(R.id.tvStats))
        assertEquals(View.GONE, rv.row(1).findViewById<View>(R.id.tvStats).visibility)
        val black = ContextCompat.getColor(ctx, R.color.black)
        val text = ContextCompat.getColor(ctx, R.color.text)
        fun look(id: Int) = r.findViewById<TextView>(id).let { shadowOf(it.background).createdFromResId to it.currentTextColor }
        // Only the picked side, away, gets bg_watch with black text; the other two keep bg_score
        // with the text color.
        assertEquals(listOf(R.drawable.bg_score to text, R.drawable.bg_score to text, R.drawable.bg_watch to black),
            listOf(look(R.id.btnHome), look(R.id.btnDraw), look(R.id.btnAway)))
    }
}
