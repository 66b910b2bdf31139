/*
 * Holds a dark-mode flag, a status bar color and a video, and composes the video screen inside the
 * app theme using them.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme

internal class PlayVideoThemeContent(
    private val theme: Boolean,
    private val statusBarColor: Color,
    private val video: PlayVideo,
) {
    @Composable
    fun Content() {
        // Dynamic color is always passed as false here.
        SocialVideoDownloaderTheme(darkTheme = theme, statusBarColor = statusBarColor, dynamicColor = false) {
            PlayVideoScreen(video = video)
        }
    }
}
