/*
 * Drives the Compose screens of MainActivity as a user would, reading the dashboard, typing into
 * settings fields and pressing buttons. Where a test needs a particular setup, it writes settings
 * directly through the view model's DAO. AppTestRule (order 0) runs its before() ahead of the
 * Compose rule's activity launch. Every wait polls the semantics tree for up to ten seconds, and a
 * settings change is made only after the first settings row exists.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.example.data.MasjidSetting
import com.example.utils.PrayerTimeCalculator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val dao get() = ViewModelProvider(compose.activity)[MainViewModel::class.java].dao

    private fun stored() = runBlocking { dao.getSettingsDirect() }

    private fun store(change: (MasjidSetting) -> MasjidSetting) {
        // Waiting for the first row means the change starts from it rather than being overwritten
        // by the defaults stored on start.
        compose.waitUntil(10_000) { stored() != null }
        runBlocking { dao.updateSettings(change(stored()!!)) }
    }

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * A field is matched by its label together with the set-text action, so the same words shown
     * as plain text don't match.
     */
    private fun field(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    /**
     * Scrolling the node into view first lets buttons low in a scrolling layout be pressed.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun openSettings() {
        // The weather comes last and moves the dashboard; by then the settings are there too.
        waitForText("hujan ringan")
        click("Pengaturan")
        waitForText("Simpan")
    }

    @Test
    fun dashboardShowsTheSixPrayerTimes() {
        val default = MasjidSetting()
        // Computed from the defaults the app starts with, so the dashboard must show these times
        // without anything being stored.
        val schedule = PrayerTimeCalculator.calculate(default.latitude, default.longitude, default.timezoneOffset)
        // Waiting for Subuh's time shows the schedule has been drawn before the six pairs are
        // checked.
        waitForText(schedule.fajr)
        listOf(
            "Subuh" to schedule.fajr, "Syuruq" to schedule.sunrise, "Dzuhur" to schedule.dhuhr,
            "Ashar" to schedule.asr, "Maghrib" to schedule.maghrib, "Isya" to schedule.isha
        ).forEach { (name, time) ->
            compose.onNodeWithText(name).assertExists()
            compose.onNodeWithText(time).assertExists()
        }
        compose.onNodeWithText("Berikutnya").assertExists()
    }

    @Test
    fun savedCityAndLatitudeShowOnTheDashboardAndAreStored() {
        openSettings()
        field("Nama kota").performTextReplacement("Masjid Raya Depok")
        field("Lintang").performTextReplacement("-6.4025")
        click("Simpan")
        waitForText("Berikutnya")
        compose.onNodeWithText("Masjid Raya Depok").assertExists()
        assertEquals(-6.4025, stored()!!.latitude, 0.0)
        assertEquals("Masjid Raya Depok", stored()!!.cityName)
    }

    @Test
    fun textInANumberFieldKeepsTheStoredNumber() {
        openSettings()
        // Text in a number field must be ignored on save. The city change shows the save happened,
        // and iqamahIsya must still hold 5.
        field("Iqamah Isya (menit)").performTextReplacement("lima")
        field("Nama kota").performTextReplacement("Cibinong")
        click("Simpan")
        compose.waitUntil(10_000) { stored()?.cityName == "Cibinong" }
        assertEquals(5, stored()!!.iqamahIsya)
    }

    @Test
    fun iqamahCountsDownAfterAPrayerThenThePrayerIsUnderWay() {
        // The stored time zone offset that puts Dzuhur the given minutes before now.
        fun offsetPuttingDzuhur(minutesAgo: Int): Double {
            val default = MasjidSetting()
            // Dzuhur computed with offset 0 gives its UTC time in minutes. The offset is then the
            // gap in hours from that time to the clock's current minutes minus minutesAgo. For
            // example, Dzuhur at 05:00 UTC is 300, now at 13:30 is 810, and one minute ago gives
            // (810 - 1 - 300) / 60 = 8.4833.
            val dzuhurAtUtc = PrayerTimeCalculator.calculate(default.latitude, default.longitude, 0.0).dhuhr
                .split(":").let { it[0].toInt() * 60 + it[1].toInt() }
            val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
            return (now - minutesAgo - dzuhurAtUtc) / 60.0
        }
        store { it.copy(timezoneOffset = offsetPuttingDzuhur(1)) }
        // Matched as a substring, since the rest of the countdown text changes as time passes.
        waitForText("Iqamah Dzuhur dalam 0", substring = true)
        // Moving Dzuhur back by its iqamah minutes plus one puts the iqamah in the past, so the
        // prayer-under-way text is expected.
        store { it.copy(timezoneOffset = offsetPuttingDzuhur(it.iqamahDzuhur + 1)) }
        waitForText("Sholat Dzuhur sedang berlangsung")
    }

    @Test
    fun anAnnouncementAddedInTheSettingsRunsOnTheDashboard() {
        openSettings()
        field("Pengumuman baru").performTextReplacement("Kajian Ahad pagi ba'da Subuh")
        click("Tambah")
        waitForText("Kajian Ahad pagi ba'da Subuh")
        click("Kembali")
        // On the dashboard the text runs with "✦" and three spaces before it, so it is matched as
        // part of a longer string.
        waitForText("✦   Kajian Ahad pagi ba'da Subuh", substring = true)
    }

    /**
     * NATIVE graphics mode makes Bitmap write and read real PNG pixels under Robolectric, so the
     * slideshow can show these files.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun slideshowShowsTheMediaOneAfterAnother() {
        val media = Files.createTempDirectory("media").toFile()
        listOf("a.png" to Color.GREEN, "b.png" to Color.BLUE).forEach { (name, color) ->
            val picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            File(media, name).outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // With a 3-second transition, advancing the Compose clock 3.5 s below should move the
        // slideshow from a.png to b.png. Each picture is found by a content description equal to
        // its file name.
        store { it.copy(mediaDirectoryPath = media.path, mediaTransitionSeconds = 3) }
        val shows = { name: String -> compose.onAllNodes(hasContentDescription(name)).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { shows("a.png") }
        compose.mainClock.advanceTimeBy(3_500)
        compose.waitUntil(10_000) { shows("b.png") }
    }
}
