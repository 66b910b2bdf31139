package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.State
import com.telriro.videoplayer.VideoPlayerState

/**
 * Keeps playback paused while the dialog is open so it doesn't play behind it.
 */
fun resumeIfDialogHidden(playerState: VideoPlayerState, isDialogVisible: State<Boolean>) {
    if (!isDialogVisible.value) {
        playerState.player.play()  // Resume playing only if the dialog is not visible
    }
}
