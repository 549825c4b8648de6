/*
 * Builds a dark or a light Material 3 colour scheme from colour resources and wraps the content in
 * MaterialTheme with it; darkTheme follows the system unless the caller passes a value.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.example.R

/**
 * The app's Material 3 theme, dark or light, built from the colours in res/values/colors.xml.
 */
@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val black = colorResource(R.color.black)
    val white = colorResource(R.color.white)
    // Both schemes use purple_700 for tertiary, the background of the dashboard's iqamah notice;
    // roles not listed keep Material's defaults.
    val colorScheme = if (darkTheme) {
        darkColorScheme(
            primary = colorResource(R.color.purple_200),
            secondary = colorResource(R.color.teal_200),
            tertiary = colorResource(R.color.purple_700),
            onPrimary = black,
            onSecondary = black,
            background = black,
            onBackground = white,
            surface = black,
            onSurface = white
        )
    } else {
        lightColorScheme(
            primary = colorResource(R.color.purple_500),
            secondary = colorResource(R.color.teal_700),
            tertiary = colorResource(R.color.purple_700),
            onPrimary = white,
            onSecondary = white,
            background = white,
            onBackground = black,
            surface = white,
            onSurface = black
        )
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
