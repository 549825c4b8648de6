/*
 * Refreshes the media list once, either syncing a Google Drive folder or scanning a local
 * directory, depending on the settings' media source type.
 */
package com.example

import android.app.Application
import android.util.Log
import com.example.data.MasjidSetting

class RescanMediaTask(
    private val settings: MasjidSetting,
    private val viewModel: MainViewModel
) {
    fun run() {
        try {
            if (settings.mediaSourceType == "GOOGLE_DRIVE") {
                viewModel.syncGoogleDriveMedia(viewModel.getApplication<Application>(), settings.googleDriveFolderUrl, settings.googleDriveApiKey)
            } else {
                val files = viewModel.scanLocalMediaDirectory(settings.mediaSourceType, settings.mediaDirectoryPath)
                // Only the local branch writes the scanned file list here.
                viewModel._scannedMediaFiles.value = files
            }
        } catch (e: Exception) {
            Log.e("MainViewModel", "Error in rescanMedia: ${e.message}")
        }
    }
}
