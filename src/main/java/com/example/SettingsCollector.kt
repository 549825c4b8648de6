/*
 * Reacts to each emitted settings record by pushing coordinates into the view model and
 * recalculating prayer times. It starts costlier work only when the relevant fields change. The
 * private last fields remember the previous emission, so the same collector instance must receive
 * every emission for these change checks to work.
 */
package com.example

import com.example.data.MasjidSetting
import kotlinx.coroutines.flow.FlowCollector

class SettingsCollector(
    private val viewModel: MainViewModel
) : FlowCollector<MasjidSetting> {
    private var lastHijriCorrection: Int? = null
    private var lastUseIpGeo: Boolean? = null
    private var lastMediaSourceType: String? = null
    private var lastMediaDirectoryPath: String? = null
    private var lastGDriveUrl: String? = null

    override suspend fun emit(value: MasjidSetting) {
        viewModel._latitude.value = value.latitude
        viewModel._longitude.value = value.longitude
        viewModel._cityName.value = value.cityName
        
        // Re-calculate prayer times whenever settings change
        viewModel.calculatePrayerTimes()
        
        if (lastHijriCorrection == null || value.hijriCorrection != lastHijriCorrection) {
            lastHijriCorrection = value.hijriCorrection
            viewModel.fetchHijriFromApi()
        }
        
        // IP geolocation runs only when the flag turns from false to true, or on the first
        // emission with it true.
        if (value.useIpGeo && lastUseIpGeo != true) {
            viewModel.performIpGeolocation()
        }
        lastUseIpGeo = value.useIpGeo
        
        // A null last source type marks the first emission, which always rescans.
        if (lastMediaSourceType == null || 
            value.mediaSourceType != lastMediaSourceType ||
            value.mediaDirectoryPath != lastMediaDirectoryPath ||
            value.googleDriveFolderUrl != lastGDriveUrl) {
            
            lastMediaSourceType = value.mediaSourceType
            lastMediaDirectoryPath = value.mediaDirectoryPath
            lastGDriveUrl = value.googleDriveFolderUrl
            
            viewModel.rescanMedia()
        }
    }
}
