package com.example

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.example.data.MasjidDatabase
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubs.StandIns
import java.time.Duration

/**
 * Runs outside the activity of a test: the stand-ins up with every service back, and the process
 * singletons that would outlive the test's Application emptied (the database, and lifecycle's
 * view model factory, which keeps the first Application it is given).
 */
class AppTestRule : ExternalResource() {
    override fun before() {
        StandIns.start()
        StandIns.takeAway()
        reset()
    }

    override fun after() = reset()

    private fun reset() {
        val database = MasjidDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (database.get(null) as MasjidDatabase?)?.close()
        database.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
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
