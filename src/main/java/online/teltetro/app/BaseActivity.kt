/*
 * A base activity that gives haptic feedback once on its first resume and on every short,
 * stationary tap. dispatchTouchEvent stores the position and time at ACTION_DOWN. At ACTION_UP it
 * checks the press against a 220 ms limit and the system touch slop. The event is always passed on
 * to the normal dispatch, so the feedback never consumes a touch.
 */
package online.teltetro.app

import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.appcompat.app.AppCompatActivity

import kotlin.math.abs

open class BaseActivity : AppCompatActivity() {

    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    /**
     * Cleared on the first onResume, so coming back to this activity later does not repeat the
     * tick.
     */
    private var firstShow = true

    fun hapticTick() {
        try {
            // FLAG_IGNORE_VIEW_SETTING gives feedback even when haptics are turned off for this
            // view; errors are swallowed so they never reach the caller.
            window.decorView.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        } catch (_: Exception) { }
    }

    override fun onResume() {
        super.onResume()
        if (firstShow) { firstShow = false; hapticTick() }
    }

    // A short, stationary tap triggers haptic feedback
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; downTime = SystemClock.uptimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                // With a slop of 8 px, a press that starts at (100,200) and ends 150 ms later at
                // (105,203) counts as a tap. A 300 ms press or a 10 px drift does not.
                val slop = ViewConfiguration.get(this).scaledTouchSlop
                val isTap = (SystemClock.uptimeMillis() - downTime) <= 220 &&
                        abs(ev.x - downX) <= slop &&
                        abs(ev.y - downY) <= slop
                if (isTap) {
                    try {
                        window.decorView.performHapticFeedback(
                            HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                        )
                    } catch (_: Exception) { }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
