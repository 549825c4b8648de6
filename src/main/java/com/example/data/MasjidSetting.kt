/*
 * Holds the masjid display's configuration as one Room row: location and timezone offset, marquee,
 * player and theme options, a hijri day correction, iqamah minutes for each prayer, and where
 * media is loaded from.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because id defaults to 1, any instance built without an explicit id maps to the same primary
 * key. Each other column has a default that a new instance takes when it omits that value.
 */
@Entity(tableName = "masjid_settings")
data class MasjidSetting(
    @PrimaryKey val id: Int = 1,
    val latitude: Double = -6.543940662423533,
    val longitude: Double = 106.78260493987004,
    val cityName: String = "BCC Bogor",
    val timezoneOffset: Double = 7.0,
    val useIpGeo: Boolean = false,
    
    // Media and UI settings
    val showMarquee: Boolean = true,
    val marqueeText: String = "Selamat Datang di Masjid Contoh - Mohon merapatkan shaf dan menonaktifkan suara telepon genggam Anda selama berada di area utama masjid.",
    val showPlayer: Boolean = true,
    val mediaTransitionSeconds: Int = 7,
    val orientationLock: String = "AUTO",
    val darkTheme: Boolean = true,
    
    // Adjust corrections
    val hijriCorrection: Int = 0,
    
    // Iqamah settings
    val iqamahDurationMinutes: Int = 5,
    val iqamahSubuh: Int = 10,
    val iqamahDzuhur: Int = 5,
    val iqamahAshar: Int = 5,
    val iqamahMaghrib: Int = 5,
    val iqamahIsya: Int = 5,
    
    // Local Media configuration
    val mediaSourceType: String = "INTERNAL",
    val mediaDirectoryPath: String = "/sdcard/Pictures",
    
    // Google Drive configurations
    val googleDriveFolderUrl: String = "https://drive.google.com/drive/folders/EXAMPLE_FOLDER_ID?usp=sharing",
    val googleDriveApiKey: String = ""
)
