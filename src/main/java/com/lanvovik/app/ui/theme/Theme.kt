/*
 * Builds the app's Material 3 theme. It picks a colour scheme from the dark flag and optional
 * dynamic colour, and after each composition it sets the host window's status bar colour and icon
 * contrast. The two fixed schemes share the brand primary and secondary colours and differ only in
 * background, surface and on-colours.
 */
package com.lanvovik.app.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = primaryColor,
    secondary = secondaryColor,
    background = DARK_BLACK,
    surface = DARK_BLACK,
    onPrimary = Color.White,
    onBackground = Color.White,
    onSurface = Color.White
)

private val LightColorScheme = lightColorScheme(
    primary = primaryColor,
    secondary = secondaryColor,
    background = Color.White,
    surface = Color.White,
    onPrimary = Color.White,
    onBackground = DARK_BLACK,
    onSurface = DARK_BLACK
)

/**
 * App theme. [statusBarColor] paints the status bar of the hosting activity; its icons are dark on
 * a light theme and light on a dark one.
 */
@Composable
fun SocialVideoDownloaderTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    statusBarColor: Color = if (darkTheme) DARK_BLACK else Color.White,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic colour needs Android 12 (API 31). With dynamicColor true on API 30 the when
        // falls through, so darkTheme still picks DarkColorScheme or LightColorScheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // Layout previews run in edit mode without a real window, so the status bar is left alone
    // there.
    if (!view.isInEditMode) {
        SideEffect {
            // If the view's context is not itself an Activity, for example a ContextWrapper, there
            // is no window and the side effect does nothing.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            window.statusBarColor = statusBarColor.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
        }
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
