/*
 * Switches the player to the video at the current position: it pauses, rewinds, loads the new
 * media item, prepares it and asks for playback to start.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.MediaItem
import com.lanvovik.app.model.VideoModel
import com.telriro.videoplayer.VideoPlayerState
import java.util.ArrayList

internal class VideoPlayCurrentItem(
    private val videoList: ArrayList<VideoModel>?,
    private val currentPosition: MutableState<Int>,
    private val playerState: VideoPlayerState
) {
    fun run() {

        // get throws if currentPosition is outside the list's bounds.
        val videoPath: String = videoList?.get(currentPosition.value)?.videoPath.toString()
        playerState.player.pause()
        playerState.player.seekTo(0)
        playerState.player.setMediaItem(MediaItem.fromUri(videoPath))
        playerState.player.prepare()
        // Setting playWhenReady after prepare starts playback as soon as the new item is ready.
        playerState.player.playWhenReady = true
    }
}
