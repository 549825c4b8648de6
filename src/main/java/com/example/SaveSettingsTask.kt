/*
 * Saves a full settings record built from the given values, then refreshes media and updates the
 * location-dependent state on the main dispatcher. The order is fixed: the database write comes
 * first, then the media refresh inside its own try block, then a launched coroutine that assigns
 * coordinates before recomputing prayer times and fetching weather and Hijri data. Navigation to
 * the dashboard comes last and only when requested.
 */
package com.example

import android.app.Application
import android.util.Log
import com.example.data.MasjidSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveSettingsTask(
    private val latitude: Double,
    private val longitude: Double,
    private val cityName: String,
    private val timezoneOffset: Double,
    private val useIpGeo: Boolean,
    private val showMarquee: Boolean,
    private val marqueeText: String,
    private val showPlayer: Boolean,
    private val transitionSeconds: Int,
    private val orientation: String,
    private val darkTheme: Boolean,
    private val hijriCorrection: Int,
    private val iqamahDurationMinutes: Int,
    private val iqamahSubuh: Int,
    private val iqamahDzuhur: Int,
    private val iqamahAshar: Int,
    private val iqamahMaghrib: Int,
    private val iqamahIsya: Int,
    private val mediaSourceType: String,
    private val mediaDirectoryPath: String,
    private val googleDriveFolderUrl: String,
    private val googleDriveApiKey: String,
    private val viewModel: MainViewModel,
    private val navigateBackToDashboard: Boolean
) {
    suspend fun run(scope: CoroutineScope) {
        // The id is always 1, so every save targets the same settings row.
        val updatedSettings = MasjidSetting(
            id = 1,
            latitude = latitude,
            longitude = longitude,
            cityName = cityName,
            timezoneOffset = timezoneOffset,
            useIpGeo = useIpGeo,
            showMarquee = showMarquee,
            marqueeText = marqueeText,
            showPlayer = showPlayer,
            mediaTransitionSeconds = transitionSeconds,
            orientationLock = orientation,
            darkTheme = darkTheme,
            hijriCorrection = hijriCorrection,
            iqamahDurationMinutes = iqamahDurationMinutes,
            iqamahSubuh = iqamahSubuh,
            iqamahDzuhur = iqamahDzuhur,
            iqamahAshar = iqamahAshar,
            iqamahMaghrib = iqamahMaghrib,
            iqamahIsya = iqamahIsya,
            mediaSourceType = mediaSourceType,
            mediaDirectoryPath = mediaDirectoryPath,
            googleDriveFolderUrl = googleDriveFolderUrl,
            googleDriveApiKey = googleDriveApiKey
        )
        
        // This write is outside the try, so a failing update propagates out of run and skips the
        // media refresh and the UI updates.
        viewModel.dao.updateSettings(updatedSettings)
        
        // A media failure is only logged, so the UI updates below still run.
        try {
            if (mediaSourceType == "GOOGLE_DRIVE") {
                viewModel.syncGoogleDriveMedia(viewModel.getApplication<Application>(), googleDriveFolderUrl, googleDriveApiKey)
            } else {
                val files = viewModel.scanLocalMediaDirectory(mediaSourceType, mediaDirectoryPath)
                viewModel._scannedMediaFiles.value = files
            }
        } catch (e: Exception) {
            Log.e("MainViewModel", "Error scanning media in saveSettings: ${e.message}")
        }
        
        // The launched block runs on the main dispatcher and run does not wait for it; the
        // coordinates are assigned before the three refresh calls that follow.
        scope.launch(Dispatchers.Main) {
            viewModel._latitude.value = latitude
            viewModel._longitude.value = longitude
            viewModel._cityName.value = cityName
            
            viewModel.calculatePrayerTimes()
            viewModel.fetchWeather()
            viewModel.fetchHijriFromApi()
            
            // When false, the active screen is left unchanged.
            if (navigateBackToDashboard) {
                viewModel._activeScreen.value = MainViewModel.Screen.DASHBOARD
            }
        }
    }
}
