package com.lanvovik.app.ui.activities.playvideo

import android.app.Activity
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.lanvovik.app.model.VideoModel
import com.telriro.videoplayer.Util
import com.telriro.videoplayer.VideoPlayerState

fun handleVideoEnd(
    playerState: VideoPlayerState,
    currentPosition: MutableState<Int>,
    videoList: ArrayList<VideoModel>?,
    activity: Activity,
    onBackClick: () -> Unit
) {
    if (!Util.isVideoRepeat()) {
        // Advances only once playback has actually ended.
        if(playerState.isEnded().value) {
            // A null videoList counts as one video, so the limit is 0. With 3 videos, positions 0
            // and 1 advance and position 2 goes back.
            when {
                // Check if there's a next video
                currentPosition.value < (videoList?.size ?: 1) - 1 -> {
                    currentPosition.value += 1
                }

                // No next video: show a message and navigate back
                else -> {
                    Toast.makeText(activity, "No next video available", Toast.LENGTH_SHORT).show()
                    onBackClick()
                }
            }
        }
    } else {
        // If repeat is enabled, seek back to the beginning and play again
        playerState.player.seekTo(0)
        playerState.player.play()
    }
}
