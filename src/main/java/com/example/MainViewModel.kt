/*
 * Holds the dashboard's and the settings screen's state as state flows and fills them from a Room
 * DAO, three Retrofit APIs and the Google Drive helpers. On creation it stores a default settings
 * row if none exists, mirrors the stored settings into settingsState, refetches the weather
 * whenever the stored coordinates change, and mirrors the announcements. Its other methods are
 * called from outside: they compute prayer times and the Hijri date, locate the device by IP, scan
 * or sync media, and write settings and announcements back through the DAO or task objects.
 */
package com.example

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.AladhanHijriApi
import com.example.data.Announcement
import com.example.data.GeolocationApi
import com.example.data.IpGeoResponse
import com.example.data.MasjidDao
import com.example.data.MasjidDatabase
import com.example.data.MasjidSetting
import com.example.data.OpenWeatherMapApi
import com.example.utils.GoogleDriveSyncHelper
import com.example.utils.HijriCalendarHelper
import com.example.utils.PrayerTimeCalculator
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class MainViewModel(application: Application) : AndroidViewModel(application) {
    enum class Screen { DASHBOARD, SETTINGS }

    /** The weather the dashboard shows: degrees Celsius, a description and a weather drawable. */
    data class WeatherInfo(val temperature: Double?, val description: String, val iconRes: Int)

    val dao: MasjidDao = MasjidDatabase.getDatabase(application).masjidDao()

    /**
     * Holds the default MasjidSetting until the database's first row arrives.
     */
    private val _settings = MutableStateFlow(MasjidSetting())
    val settingsState: StateFlow<MasjidSetting> = _settings

    /**
     * Seeded from the default settings at construction; calculatePrayerTimes and fetchWeather read
     * these, not settingsState.
     */
    val _latitude = MutableStateFlow(_settings.value.latitude)
    val _longitude = MutableStateFlow(_settings.value.longitude)
    val _cityName = MutableStateFlow(_settings.value.cityName)
    /**
     * Written directly by the UI to switch screens.
     */
    val _activeScreen = MutableStateFlow(Screen.DASHBOARD)
    val _scannedMediaFiles = MutableStateFlow<List<File>>(emptyList())

    val prayerSchedule = MutableStateFlow<PrayerTimeCalculator.PrayerSchedule?>(null)
    val hijriDate = MutableStateFlow("")
    val weather = MutableStateFlow<WeatherInfo?>(null)
    val announcements = MutableStateFlow<List<Announcement>>(emptyList())

    // One Retrofit, OkHttp and Moshi set-up for the three APIs. Moshi falls back to reflection
    // for the classes whose adapter was not generated.
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.aladhan.com/")
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
        .build()
    private val hijriApi = retrofit.create(AladhanHijriApi::class.java)
    /**
     * Shares the converter set-up but changes the host, so OpenWeatherMapApi's relative paths
     * resolve against OpenWeatherMap.
     */
    private val weatherApi = retrofit.newBuilder().baseUrl("https://api.openweathermap.org/").build()
        .create(OpenWeatherMapApi::class.java)
    private val geolocationApi = retrofit.create(GeolocationApi::class.java)

    init {
        viewModelScope.launch {
            // Runs alongside the collector below, which drops nulls, so the first settings it sees
            // are always a stored row.
            if (dao.getSettingsDirect() == null) dao.updateSettings(MasjidSetting())
        }
        viewModelScope.launch {
            val settingsCollector = SettingsCollector(this@MainViewModel)
            // _settings is set before settingsCollector receives the row, so settingsState already
            // holds it by then.
            dao.getSettingsFlow().filterNotNull()
                .onEach { _settings.value = it }
                .onEach(settingsCollector::emit)
                // The weather follows the place: fetched for the first settings and whenever the
                // coordinates change.
                .map { it.latitude to it.longitude }
                .distinctUntilChanged()
                .collect { fetchWeather() }
        }
        viewModelScope.launch {
            // announcements is set before AnnouncementSeeder receives the list.
            dao.getAnnouncementsFlow()
                .onEach { announcements.value = it }
                .collect(AnnouncementSeeder(this@MainViewModel))
        }
    }

    fun calculatePrayerTimes() {
        // The offset is in hours; the coordinates come from _latitude and _longitude.
        prayerSchedule.value = PrayerTimeCalculator.calculate(_latitude.value, _longitude.value, settingsState.value.timezoneOffset)
    }

    fun fetchHijriFromApi() {
        // Read before launching, so the correction at call time is used even if settings change
        // during the request.
        val correction = settingsState.value.hijriCorrection
        viewModelScope.launch {
            val today = Calendar.getInstance()
            hijriDate.value = try {
                val date = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.time)
                val hijri = hijriApi.getHijriDate(date, correction).data?.hijri
                // The reply is used only if day, English month name and year are all present,
                // joined by spaces with " H" appended; otherwise error() throws into the catch.
                listOfNotNull(hijri?.day, hijri?.month?.en, hijri?.year).takeIf { it.size == 3 }
                    ?.joinToString(" ", postfix = " H") ?: error("empty reply")
            } catch (e: Exception) {
                Log.e(TAG, "Hijri date from Aladhan failed, computing it here: ${e.message}")
                // Any failure, network or incomplete reply, falls back to the local calculation
                // with the same day and correction.
                HijriCalendarHelper.getHijriDate(today, correction).fullString
            }
        }
    }

    fun fetchWeather() {
        viewModelScope.launch {
            try {
                val reply = weatherApi.getOwmWeather(_latitude.value, _longitude.value, BuildConfig.OPENWEATHER_API_KEY)
                val current = reply.weather?.firstOrNull()
                // The icon code's last letter marks night.
                val night = current?.icon?.endsWith("n") == true
                // Condition ids below 700 are rain, drizzle, snow or storms; 800 is a clear sky.
                val iconRes = when (current?.id ?: 800) {
                    in 0 until 700 -> if (night) R.drawable.img_weather_rainy_night else R.drawable.img_weather_rainy
                    // E.g. id 501 gives the rainy picture, 721 or 803 the cloudy one, and a
                    // missing id counts as 800, clear.
                    800 -> if (night) R.drawable.img_weather_clear_night else R.drawable.img_weather_clear
                    else -> if (night) R.drawable.img_weather_cloudy_night else R.drawable.img_weather_cloudy
                }
                weather.value = WeatherInfo(reply.main?.temp, current?.description.orEmpty(), iconRes)
            } catch (e: Exception) {
                // A failed fetch leaves the previous weather in place rather than clearing it.
                Log.e(TAG, "Weather fetch failed: ${e.message}")
            }
        }
    }

    fun performIpGeolocation() {
        viewModelScope.launch {
            // The first service counts only with status "success"; otherwise the second is tried
            // and its reply rewrapped as a successful IpGeoResponse so both share one shape. An
            // exception from either becomes null.
            val place = runCatching { geolocationApi.getIpGeoFromIpApi() }.getOrNull()?.takeIf { it.status == "success" }
                ?: runCatching { geolocationApi.getIpGeoFromIpApiCo() }.getOrNull()
                    ?.let { IpGeoResponse("success", it.latitude, it.longitude, it.city, it.timezone, it.countryCode) }
            val latitude = place?.lat
            val longitude = place?.lon
            if (latitude == null || longitude == null) {
                Log.e(TAG, "IP geolocation failed on both services")
                return@launch
            }
            // TimeZone.getTimeZone returns GMT for an unknown ID, so the zone is kept only when
            // its ID equals the name given.
            val zone = place.timezone?.let { TimeZone.getTimeZone(it) }?.takeIf { it.id == place.timezone }
            // Starts from the stored row so fields changed meanwhile are kept; settingsState is
            // only the fallback.
            val current = dao.getSettingsDirect() ?: settingsState.value
            // The offset is in hours at this instant, daylight saving included: 25,200,000 ms
            // gives 7.0. A missing city or zone keeps the stored value.
            dao.updateSettings(
                current.copy(
                    latitude = latitude,
                    longitude = longitude,
                    cityName = place.city ?: current.cityName,
                    timezoneOffset = zone?.let { it.getOffset(Calendar.getInstance().timeInMillis) / 3_600_000.0 } ?: current.timezoneOffset
                )
            )
        }
    }

    fun rescanMedia() {
        RescanMediaTask(settingsState.value, this).run()
    }

    /** The pictures and videos of the folder in file name order; a missing folder gives none. */
    fun scanLocalMediaDirectory(sourceType: String, path: String): List<File> =
        File(path).listFiles()
            ?.filter { it.isFile && it.extension.lowercase(Locale.ROOT) in GoogleDriveSyncHelper.allExtensions }
            ?.sortedWith(FileNameComparator())
            .orEmpty()

    fun syncGoogleDriveMedia(context: Context, folderUrl: String, apiKey: String) {
        // Runs on the IO dispatcher; each toast switches to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val folderId = GoogleDriveSyncHelper.extractFolderId(folderUrl)
            // Three listing methods are tried in order, each only when the one before returned
            // nothing.
            var listed = GoogleDriveSyncHelper.fetchFilesViaDriveApi(folderId, apiKey)
            if (listed.isEmpty()) listed = GoogleDriveSyncHelper.scanFilesViaHttp(folderId)
            if (listed.isEmpty()) listed = GoogleDriveSyncHelper.scanFilesViaWebView(context, folderId)
            // Entries of an unknown type are tried too: the download checks what it gets.
            val downloaded = listed
                .filter { it.mimeType.isEmpty() || it.mimeType.startsWith("image/") || it.mimeType.startsWith("video/") }
                .mapNotNull { GoogleDriveSyncHelper.downloadDriveFile(context, it.id, it.name) }
            // An empty listing would purge the whole cache, so the cache is only cleaned against a
            // listing that returned files.
            if (listed.isNotEmpty()) GoogleDriveSyncHelper.cleanStaleCachedFiles(context, listed.map { it.id }.toSet())
            // Published from the cache on every path, so files cached earlier still show when
            // listing or downloading fails.
            _scannedMediaFiles.value = GoogleDriveSyncHelper.getCachedDriveMediaFiles(context)
            // Unreadable folder when nothing was listed, download failure when entries were listed
            // but none downloaded, else the count downloaded.
            when {
                listed.isEmpty() -> withContext(Dispatchers.Main) {
                    SyncErrorToast(context, "Folder Google Drive tidak dapat dibaca").show()
                }
                downloaded.isEmpty() -> launch(Dispatchers.Main, block = SyncErrorToast3(context, "Media Google Drive gagal diunduh"))
                else -> withContext(Dispatchers.Main) {
                    SyncSuccessToast(context, "${downloaded.size} media Google Drive tersinkron").show()
                }
            }
        }
    }

    fun saveSettings(s: MasjidSetting) {
        viewModelScope.launch(Dispatchers.IO) {
            // Every field is passed one by one with navigateBackToDashboard = true, so a field
            // added to MasjidSetting must be added here too.
            SaveSettingsTask(
                s.latitude, s.longitude, s.cityName, s.timezoneOffset, s.useIpGeo, s.showMarquee, s.marqueeText,
                s.showPlayer, s.mediaTransitionSeconds, s.orientationLock, s.darkTheme, s.hijriCorrection,
                s.iqamahDurationMinutes, s.iqamahSubuh, s.iqamahDzuhur, s.iqamahAshar, s.iqamahMaghrib, s.iqamahIsya,
                s.mediaSourceType, s.mediaDirectoryPath, s.googleDriveFolderUrl, s.googleDriveApiKey,
                this@MainViewModel, navigateBackToDashboard = true
            ).run(this)
        }
    }

    fun addAnnouncement(text: String) {
        // Blank text is ignored and the rest stored trimmed; the list updates through the
        // announcements flow.
        if (text.isNotBlank()) viewModelScope.launch { dao.insertAnnouncement(Announcement(text = text.trim())) }
    }

    fun deleteAnnouncement(announcement: Announcement) {
        viewModelScope.launch { dao.deleteAnnouncement(announcement) }
    }

    fun clearAnnouncements() {
        viewModelScope.launch { dao.clearAnnouncements() }
    }

    private companion object {
        const val TAG = "MainViewModel"
    }
}
