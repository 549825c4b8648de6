/*
 * Builds an edge-to-edge Compose screen whose theme and screen orientation follow the settings
 * state of MainViewModel. Settings are collected with lifecycle awareness, and each change of the
 * orientation-lock value relaunches an effect that sets requestedOrientation. The same view model
 * instance feeds both the theme and MainNavigationContent, so all of them read one shared settings
 * state.
 */
package com.example

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.ui.theme.MyApplicationTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContent {
            // viewModel() scopes the instance to this activity, so it survives the configuration
            // change a rotation lock can trigger.
            val viewModel: MainViewModel = viewModel()
            // Collection pauses while the activity is below STARTED, and every new settings value
            // recomposes the code that reads it.
            val settings by viewModel.settingsState.collectAsStateWithLifecycle()

            // Sinkronkan pengaturan layar Portrait/Landscape otomatis saat settings berubah
            LaunchedEffect(settings.orientationLock) {
                // Only a change of orientationLock restarts this effect, so a darkTheme change
                // alone does not reapply the orientation.
                applyScreenOrientation(settings.orientationLock)
            }

            // Bungkus aplikasi menggunakan tema dari settings
            MyApplicationTheme(darkTheme = settings.darkTheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Passing the same instance lets the navigation screens change the settings
                    // that drive the theme and orientation here.
                    MainNavigationContent(viewModel = viewModel)
                }
            }
        }
    }

    /**
     * Helper untuk mengunci orientasi native layar
     */
    private fun applyScreenOrientation(lockType: String) {
        // Any throwable from the setter is caught and logged, so a rejected request leaves the
        // current orientation and the activity keeps running.
        try {
            // ROTASI_90 maps to SCREEN_ORIENTATION_LANDSCAPE and ROTASI_270 to the reverse
            // landscape; any unknown or empty value falls back to following the sensor.
            requestedOrientation = when (lockType) {
                "LANDSCAPE" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                "PORTRAIT" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                "ROTASI_90" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                "ROTASI_270" -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR // Aman mengikuti sensor putar hp
            }
        } catch (e: Throwable) {
            Log.e("MainActivity", "Could not apply requestedOrientation: ${e.message}")
        }
    }
}
