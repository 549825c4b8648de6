package com.example

import com.example.data.MasjidSetting
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class SettingsCollector(
    private val viewModel: MainViewModel,
    private val lastHijriCorrection: Ref.ObjectRef<Int?>,
    private val lastUseIpGeo: Ref.ObjectRef<Boolean?>,
    private val lastMediaSourceType: Ref.ObjectRef<String?>,
    private val lastMediaDirectoryPath: Ref.ObjectRef<String?>,
    private val lastGDriveUrl: Ref.ObjectRef<String?>
) : FlowCollector<MasjidSetting> {
    override suspend fun emit(value: MasjidSetting) {
        // Prayer times are recalculated on every emission, changed or not, after the coordinates
        // are copied in.
        this.viewModel._latitude.value = value.latitude
        this.viewModel._longitude.value = value.longitude
        this.viewModel._cityName.value = value.cityName
        
        // Re-calculate prayer times whenever settings change
        this.viewModel.calculatePrayerTimes()
        
        // A null last value means this is the first emission, so the Hijri date is fetched at
        // least once even if the correction matches.
        if (lastHijriCorrection.element == null || value.hijriCorrection != lastHijriCorrection.element) {
            lastHijriCorrection.element = value.hijriCorrection
            this.viewModel.fetchHijriFromApi()
        }
        
        // Geolocation runs only on a false-to-true or first-true transition, not on every emission
        // while the flag stays on.
        if (value.useIpGeo && lastUseIpGeo.element != true) {
            this.viewModel.performIpGeolocation()
        }
        lastUseIpGeo.element = value.useIpGeo
        
        // Media is rescanned on the first emission or when the source type, directory path or
        // Drive folder URL changes; other setting edits leave media alone.
        if (lastMediaSourceType.element == null || 
            value.mediaSourceType != lastMediaSourceType.element ||
            value.mediaDirectoryPath != lastMediaDirectoryPath.element ||
            value.googleDriveFolderUrl != lastGDriveUrl.element) {
            
            lastMediaSourceType.element = value.mediaSourceType
            lastMediaDirectoryPath.element = value.mediaDirectoryPath
            lastGDriveUrl.element = value.googleDriveFolderUrl
            
            this.viewModel.rescanMedia()
        }
    }
}
