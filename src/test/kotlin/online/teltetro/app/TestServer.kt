package online.teltetro.app

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.Backend

/** The backend stand-in for the tests: started once per test JVM, with the app pointed at it. */
object TestServer {
    val backend: Backend = Backend().start().also { System.setProperty("fel90.base_url", it.baseUrl) }
}

/** Runs the main looper until [done] holds, while the stand-in answers on its own threads. */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}
