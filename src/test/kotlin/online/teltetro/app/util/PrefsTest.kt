/*
 * Robolectric checks of Prefs on the test application. A saved session reads back field by field
 * and turns isLoggedIn on. deviceCode gives an eight-character code with no I, O, 0 or 1, repeats
 * it on later calls and stores it under device_code in ys_prefs.
 */
package online.teltetro.app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun savedSessionLogsIn() {
        assertEquals(false, Prefs.isLoggedIn(ctx))
        Prefs.saveSession(ctx, "tok", "منى", "a.png", 12)
        assertEquals(listOf(true, "tok", "منى", "a.png", 12),
            listOf(Prefs.isLoggedIn(ctx), Prefs.token(ctx), Prefs.userName(ctx), Prefs.userAvatar(ctx), Prefs.userPoints(ctx)))
    }

    @Test
    fun deviceCodeIsMadeOnceAndKept() {
        val code = Prefs.deviceCode(ctx)
        assertTrue(code, code.matches(Regex("[A-HJ-NP-Z2-9]{8}")))
        assertEquals(code, Prefs.deviceCode(ctx))
        assertEquals(code, ctx.getSharedPreferences("ys_prefs", 0).getString("device_code", null))
    }
}
