/*
 * Wraps the UI in the app theme, passing the dark-mode flag and status-bar colour, then nests
 * SurfaceContent with that same colour state.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme

class ThemeContent(
    private val activity: MainActivity,
    private val statusBarColor: MutableState<Color>
) {
    @Composable
    operator fun invoke() {
        SocialVideoDownloaderTheme(
            activity.themeViewModel.isDarkThemeEnabled().value,
            statusBarColor.value,
            content = { SurfaceContent(statusBarColor, activity)() }
        )
    }

}
