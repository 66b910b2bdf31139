/*
 * Runs a full-screen player over a list of videos. A remembered position decides which item plays,
 * and both the end-of-video effect and the controls change it. Back presses go through one handler
 * that is shared by the system back and the controls. A disposable effect keeps the screen on
 * while the view is attached, and requestPortraitOrientation restores portrait with the system
 * bars.
 */
package com.lanvovik.app.ui.activities.playvideo

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.lanvovik.app.core.converter.AudioConverter
import com.telriro.videoplayer.VideoPlayer
import com.telriro.videoplayer.rememberVideoPlayerState

/** Back to portrait with the system bars shown (leaving fullscreen or the player). */
fun requestPortraitOrientation(view: View, activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    // Showing the system bars through the insets controller undoes any hiding done for fullscreen.
    WindowCompat.getInsetsController(activity.window, view).show(WindowInsetsCompat.Type.systemBars())
}

/**
 * The player screen: plays [PlayVideo.videoList] from [PlayVideo.position], moves to another item
 * when the controls or the end of a video change the position, keeps the screen on while shown.
 */
@Composable
fun PlayVideoScreen(video: PlayVideo) {
    val playerState = rememberVideoPlayerState()
    val view = LocalView.current
    val currentPosition = remember { mutableStateOf(video.position) }
    // Only the first item's URL goes to VideoPlayer; later items load through
    // VideoPlayCurrentItem. A missing list or an out-of-range position yields the string "null"
    // here.
    val firstUrl = remember { video.videoList?.getOrNull(video.position)?.videoPath.toString() }
    val audioConverter = remember { AudioConverter() }
    val onBackClick: () -> Unit = { video.finish() }
    // Keyed on playerState, so BackHandler and the controls share the same handler object.
    val onBackHandle = remember(playerState) { OnBackHandle(playerState, view, video, onBackClick) }
    BackHandler(onBack = onBackHandle)
    // keepScreenOn is set when the effect enters, and ScreenOnDisposable is returned as the
    // effect's disposal step.
    DisposableEffect(view) {
        view.keepScreenOn = true
        ScreenOnDisposable(view, video)
    }
    val ended = playerState.isEnded().value
    // The effect restarts each time the ended flag changes, and it acts only when the flag turns
    // true.
    LaunchedEffect(ended) {
        if (ended) handleVideoEnd(playerState, currentPosition, video.videoList, video, onBackClick)
    }
    // started skips the position effect's first run because firstUrl already loads the first item;
    // each later position change loads the item at the new index.
    val started = remember { mutableStateOf(false) }
    LaunchedEffect(currentPosition.value) {
        if (started.value) VideoPlayCurrentItem(video.videoList, currentPosition, playerState).run()
        started.value = true
    }
    VideoPlayer(
        isPlaying = playerState.isPlaying.value,
        control = playerState.control,
        modifier = Modifier.fillMaxSize().background(Color.Black),
        url = firstUrl,
        playerState = playerState
    ) {
        VideoPlayControls(
            playerState, video, video.videoList, currentPosition, onBackHandle,
            audioConverter, video.converterViewModel, onBackClick
        )
    }
    video.ManageDialogue()
}
