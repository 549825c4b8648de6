package com.example

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.data.MasjidSetting
import com.example.utils.HijriCalendarHelper
import com.example.utils.PrayerTimeCalculator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.DriveStandIn
import stubs.StandIns
import java.io.File
import java.nio.file.Files
import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    @get:Rule
    val app = AppTestRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var viewModel: MainViewModel

    /** Starts the app as a user does, and takes the view model that MainActivity got. */
    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { viewModel = ViewModelProvider(it)[MainViewModel::class.java] }
        // Without this wait, store() could read a null row and its !! would throw.
        waitFor("the settings row") { stored() != null }
    }

    @After
    fun close() = scenario.close()

    private fun stored() = runBlocking { viewModel.dao.getSettingsDirect() }

    /**
     * The change is applied to the row as stored, so any field the lambda leaves alone keeps its
     * stored value.
     */
    private fun store(change: (MasjidSetting) -> MasjidSetting) = runBlocking { viewModel.dao.updateSettings(change(stored()!!)) }

    /**
     * Reduces a schedule to its six times in order from Subuh to Isya; a null schedule gives null.
     */
    private fun times(schedule: PrayerTimeCalculator.PrayerSchedule?) =
        schedule?.run { listOf(fajr, sunrise, dhuhr, asr, maghrib, isha) }

    private fun mediaNames() = viewModel._scannedMediaFiles.value.map { it.name }

    /**
     * Each file holds 4096 bytes, the values 0x00 to 0xFF repeated 16 times (toByte wraps), so no
     * file is empty.
     */
    private fun folder(vararg names: String) = Files.createTempDirectory("media").toFile().apply {
        names.forEach { File(this, it).writeBytes(ByteArray(4096) { b -> b.toByte() }) }
    }

    private fun driveFolder(path: String) = "https://drive.google.com/drive/folders/${DriveStandIn.idOf(path)}?usp=sharing"

    /**
     * Expected cache name of a downloaded Drive file: its id, an underscore and the file name; for
     * example, masjid/02_infaq.png gives idOf("masjid/02_infaq.png") + "_02_infaq.png".
     */
    private fun cached(path: String) = DriveStandIn.idOf(path) + "_" + path.substringAfterLast('/')

    @Test
    fun storesTheDefaultsAndSavedSettingsOutlastTheStart() {
        start()
        assertEquals(MasjidSetting(), stored())
        val media = folder("kajian.png")
        // Setting SETTINGS first means the later switch to DASHBOARD can only come from
        // saveSettings.
        viewModel._activeScreen.value = MainViewModel.Screen.SETTINGS
        viewModel.saveSettings(MasjidSetting(cityName = "Depok", latitude = -6.4025, longitude = 106.7942, iqamahIsya = 12, mediaDirectoryPath = media.path))
        waitFor("the dashboard after saving") { viewModel._activeScreen.value == MainViewModel.Screen.DASHBOARD }
        assertEquals("Depok", stored()?.cityName)
        assertEquals(listOf("kajian.png"), mediaNames())
        // The saved setting names no time zone offset, so the expected schedule uses 7.0 for it.
        assertEquals(times(PrayerTimeCalculator.calculate(-6.4025, 106.7942, 7.0)), times(viewModel.prayerSchedule.value))

        // AppTestRule resets the database only around whole tests, so the second launch must read
        // Depok back from the same database.
        scenario.close()
        start()
        waitFor("the saved settings on the next start") { viewModel.settingsState.value.cityName == "Depok" }
        assertEquals(12, viewModel.settingsState.value.iqamahIsya)
    }

    @Test
    fun prayerTimesFollowTheStoredPlaceAndTimeZone() {
        start()
        store { it.copy(latitude = -5.1477, longitude = 119.4327, timezoneOffset = 8.0) }
        val expected = times(PrayerTimeCalculator.calculate(-5.1477, 119.4327, 8.0))
        waitFor("Makassar's prayer times") { times(viewModel.prayerSchedule.value) == expected }
    }

    @Test
    fun hijriDateComesFromAladhanAndFollowsTheCorrection() {
        fun fromAladhan(correction: Long) = HijrahDate.from(LocalDate.now().plusDays(correction)).let {
            Regex("%02d .+ %d H".format(it.get(ChronoField.DAY_OF_MONTH), it.get(ChronoField.YEAR)))
        }
        start()
        waitFor("today's Hijri date from Aladhan") { fromAladhan(0).matches(viewModel.hijriDate.value) }
        // A correction of 1 should move the shown date one day forward.
        store { it.copy(hijriCorrection = 1) }
        waitFor("tomorrow's Hijri date from Aladhan") { fromAladhan(1).matches(viewModel.hijriDate.value) }
    }

    @Test
    fun hijriDateIsComputedHereWhenAladhanIsAway() {
        // Called before start(), so the first Hijri request already gets 503 and the local
        // HijriCalendarHelper result is expected.
        StandIns.takeAway("api.aladhan.com")
        start()
        waitFor("the local Hijri date") { viewModel.hijriDate.value == HijriCalendarHelper.getHijriDate(Calendar.getInstance()).fullString }
    }

    @Test
    fun weatherFollowsTheCoordinates() {
        start()
        waitFor("Bogor's rain") { viewModel.weather.value?.temperature == 25.8 }
        assertEquals("hujan ringan", viewModel.weather.value?.description)
        assertTrue(viewModel.weather.value?.iconRes in setOf(R.drawable.img_weather_rainy, R.drawable.img_weather_rainy_night))
        store { it.copy(latitude = -7.2575, longitude = 112.7521) }
        waitFor("Surabaya's clear sky") { viewModel.weather.value?.temperature == 32.6 }
        assertTrue(viewModel.weather.value?.iconRes in setOf(R.drawable.img_weather_clear, R.drawable.img_weather_clear_night))
        store { it.copy(latitude = -6.2088, longitude = 106.8456) }
        waitFor("Jakarta's clouds") { viewModel.weather.value?.temperature == 31.2 }
        assertTrue(viewModel.weather.value?.iconRes in setOf(R.drawable.img_weather_cloudy, R.drawable.img_weather_cloudy_night))
    }

    @Test
    fun ipLocationSetsThePlaceAndThePrayerTimesFollow() {
        start()
        store { it.copy(useIpGeo = true) }
        waitFor("the place of this machine") { stored()?.cityName == "Makassar" }
        // The whole row is compared, so IP location may change only the city, coordinates and
        // offset; everything else must keep its default.
        assertEquals(MasjidSetting(useIpGeo = true, cityName = "Makassar", latitude = -5.1477, longitude = 119.4327, timezoneOffset = 8.0), stored())
        val expected = times(PrayerTimeCalculator.calculate(-5.1477, 119.4327, 8.0))
        waitFor("Makassar's prayer times") { times(viewModel.prayerSchedule.value) == expected }
    }

    @Test
    fun ipLocationFallsBackToIpapiCoWhenIpApiIsAway() {
        // With ip-api.com answering 503, the place can only come from ipapi.co, which is expected
        // to give the same Makassar row.
        StandIns.takeAway("ip-api.com")
        start()
        store { it.copy(useIpGeo = true) }
        waitFor("the place from ipapi.co") { stored()?.cityName == "Makassar" }
        assertEquals(8.0, stored()!!.timezoneOffset, 0.0)
    }

    @Test
    fun announcementsAreSeededAddedDeletedAndCleared() {
        start()
        waitFor("the three default announcements") { viewModel.announcements.value.size == 3 }
        // Blank text must not be added: after two calls the count is 4 (three seeded plus one),
        // not 5.
        viewModel.addAnnouncement("   ")
        viewModel.addAnnouncement("Kajian Ahad pagi ba'da Subuh")
        waitFor("the new announcement") { viewModel.announcements.value.any { it.text == "Kajian Ahad pagi ba'da Subuh" } }
        assertEquals(4, viewModel.announcements.value.size)
        viewModel.deleteAnnouncement(viewModel.announcements.value.first { it.text == "Kajian Ahad pagi ba'da Subuh" })
        waitFor("the deletion") { viewModel.announcements.value.none { it.text == "Kajian Ahad pagi ba'da Subuh" } }
        // The first addition was deleted, so adding another brings the list back to 4.
        viewModel.addAnnouncement("Rapat takmir")
        waitFor("the second announcement") { viewModel.announcements.value.size == 4 }
        viewModel.clearAnnouncements()
        waitFor("the clearing") { viewModel.announcements.value.none { it.text == "Rapat takmir" } }
    }

    @Test
    fun localMediaListsPicturesAndVideosInNameOrderAndAMissingFolderNone() {
        start()
        // catatan.txt and the directory c.png must not be listed, even though c.png has a
        // picture's extension.
        val media = folder("b.png", "A.jpg", "a.mp4", "catatan.txt")
        File(media, "c.png").mkdir()
        store { it.copy(mediaDirectoryPath = media.path) }
        waitFor("the folder's media") { mediaNames() == listOf("A.jpg", "a.mp4", "b.png") }
        // A folder that does not exist gives an empty list, rather than keeping the previous
        // folder's media.
        store { it.copy(mediaDirectoryPath = File(media, "hilang").path) }
        waitFor("no media") { mediaNames().isEmpty() }
    }

    @Test
    fun driveMediaIsListedDownloadedAndStaleFilesRemoved() {
        start()
        StandIns.takeAway("drive.google.com")
        store { it.copy(mediaSourceType = "GOOGLE_DRIVE", googleDriveFolderUrl = driveFolder("masjid"), googleDriveApiKey = "kunci") }
        waitFor("the success toast") { ShadowToast.getTextOfLatestToast() == "2 media Google Drive tersinkron" }
        assertEquals(listOf(cached("masjid/01_jadwal_kajian.png"), cached("masjid/02_infaq.png")).sorted(), mediaNames())

        StandIns.takeAway()
        store { it.copy(googleDriveFolderUrl = driveFolder("kajian"), googleDriveApiKey = "") }
        waitFor("the other folder") { mediaNames() == listOf(cached("kajian/tafsir.png")) }
        // The cache directory holds only the new folder's file, so this sync must delete the
        // masjid files.
        assertEquals(listOf(cached("kajian/tafsir.png")), viewModel._scannedMediaFiles.value.single().parentFile!!.list()!!.toList())
    }

    @Test
    fun anEmptyDriveListingKeepsTheCachedFilesAndReportsAnError() {
        start()
        store { it.copy(mediaSourceType = "GOOGLE_DRIVE", googleDriveFolderUrl = driveFolder("masjid")) }
        waitFor("the first sync") { mediaNames().size == 2 }
        store { it.copy(googleDriveFolderUrl = "https://drive.google.com/drive/folders/kosong") }
        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == "Folder Google Drive tidak dapat dibaca" }
        assertEquals(listOf(cached("masjid/01_jadwal_kajian.png"), cached("masjid/02_infaq.png")).sorted(), mediaNames())
    }
}
