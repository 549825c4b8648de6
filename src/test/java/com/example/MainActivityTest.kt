/*
 * Drives MainActivity with Compose's Android test rule under Robolectric and checks that stored
 * settings reach the screen. AppTestRule (order 0) runs its before() ahead of the Compose rule
 * (order 1), which launches the activity. Each test stores a MasjidSetting through the view
 * model's DAO and then waits up to ten seconds for the requested orientation or the shown text to
 * follow.
 */
package com.example

import android.content.pm.ActivityInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import com.example.data.MasjidSetting
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Asking ViewModelProvider again on the same activity gives the view model MainActivity
     * already holds, so the test writes through the same DAO the screen observes.
     */
    private val dao get() = ViewModelProvider(compose.activity)[MainViewModel::class.java].dao

    /** Stores the settings once the view model has stored its defaults, which would overwrite them. */
    private fun store(settings: MasjidSetting) {
        compose.waitUntil(10_000) { runBlocking { dao.getSettingsDirect() } != null }
        runBlocking { dao.updateSettings(settings) }
    }

    @Test
    fun opensTheDashboard() {
        // Nothing is stored first, so these texts come from the settings the app starts with.
        compose.onNodeWithText("BCC Bogor").assertExists()
        compose.onNodeWithText("Subuh").assertExists()
        compose.onNodeWithText("Pengaturan").assertExists()
    }

    @Test
    fun storedOrientationLockSetsTheRequestedOrientation() {
        // Each MasjidSetting is built from defaults, so every store resets all other fields and
        // only the orientation lock differs between the three steps.
        store(MasjidSetting(orientationLock = "LANDSCAPE"))
        compose.waitUntil(10_000) { compose.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        store(MasjidSetting(orientationLock = "ROTASI_270"))
        compose.waitUntil(10_000) { compose.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE }
        store(MasjidSetting(orientationLock = "AUTO"))
        compose.waitUntil(10_000) { compose.activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR }
    }

    @Test
    fun opensWithTheDarkThemeOnAndOff() {
        // The city name changes with the theme so that each wait has text that appears only once
        // that row is applied; the theme itself is never asserted.
        store(MasjidSetting(darkTheme = false, cityName = "Terang"))
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Terang")).fetchSemanticsNodes().isNotEmpty() }
        store(MasjidSetting(darkTheme = true, cityName = "Gelap"))
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Gelap")).fetchSemanticsNodes().isNotEmpty() }
    }
}
