package online.teltetro.app

import android.os.Looper
import java.io.File
import java.net.URI
import java.nio.file.Files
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

/** Runs [block] with the stand-in's data, [file] changed by [edit], served on the same port. */
fun withData(file: String, edit: (String) -> String, block: (Backend) -> Unit) {
    val port = URI(TestServer.backend.baseUrl).port
    val dir = Files.createTempDirectory("data").toFile()
    File(System.getProperty("fel90.stub_data", "stubs/data")).copyRecursively(dir)
    File(dir, file).let { it.writeText(edit(it.readText())) }
    TestServer.backend.stop()
    val b = Backend(dir).start(port)
    try { block(b) } finally { b.stop(); TestServer.backend.start(port); dir.deleteRecursively() }
}
