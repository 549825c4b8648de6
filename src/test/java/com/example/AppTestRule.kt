package com.example

import android.os.Looper
import com.example.data.MasjidDatabase
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.StandIns
import java.time.Duration

/**
 * Runs outside the activity of a test: the stand-ins up with every service back, and a fresh
 * database (the app keeps it in a singleton, which outlives Robolectric's per-test app data).
 */
class AppTestRule : ExternalResource() {
    override fun before() {
        StandIns.start()
        StandIns.takeAway()
        closeDatabase()
    }

    override fun after() = closeDatabase()

    private fun closeDatabase() {
        val field = MasjidDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as MasjidDatabase?)?.close()
        field.set(null, null)
    }
}

/** Runs the main looper (and its clock, a little) until the condition holds, or fails after 20 s. */
fun waitFor(what: String, condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}
