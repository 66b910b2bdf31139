/*
 * Composable that connects the player control bar to playlist navigation, sharing and audio
 * conversion. The caller owns currentPosition, which indexes videoList; the next and previous
 * callbacks only move that index and leave the video switch to whatever observes it. Each callback
 * logs an event through Utils.logEvent before it acts. The convert callback pauses playback first.
 * It then resumes playback if the converter reports an existing file, or else hands the path to
 * ConverterViewModel to open its dialog.
 */
package com.lanvovik.app.ui.activities.playvideo

import android.app.Activity
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanvovik.app.core.converter.AudioConverter
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.shareVideo
import com.lanvovik.app.videodownloader.R
import com.telriro.videoplayer.VideoPlayerControl
import com.telriro.videoplayer.VideoPlayerState

@Composable
fun VideoPlayControls(
    playerState: VideoPlayerState,
    activity: Activity,
    videoList: ArrayList<VideoModel>?,
    currentPosition: MutableState<Int>,
    onBackHandle: () -> Unit,
    audioConverter: AudioConverter,
    converterViewModel: ConverterViewModel,
    onBackClick: () -> Unit,
) {
    // Items are read with currentPosition.value when each lambda runs, and toString() turns a null
    // list or field into the text "null".
    VideoPlayerControl(
        title = videoList?.get(currentPosition.value)?.videoTitle.toString(), state = playerState,
        activity = activity,
        onBackClick = onBackHandle,
        onShareVideo = {
            Utils.logEvent("Video_player_Screen_Share_video_clicked")
            activity.applicationContext.shareVideo(
                Uri.parse(videoList?.get(currentPosition.value)?.videoPath.toString()),
                videoList?.get(currentPosition.value)?.videoTitle.toString()
            )
        },
        onConvertVideo = {
            Utils.logEvent("Video_player_Screen_Convert_video_clicked")
            playerState.player.pause()
            val videoPath = videoList?.get(currentPosition.value)?.videoPath.toString()
            val exists = audioConverter.checkFileExists(videoPath)
            if (exists) {
                // Playback was paused above, so it is restarted when no conversion dialog opens.
                Toast.makeText(activity, R.string.exists, Toast.LENGTH_SHORT).show()
                playerState.player.play()
            } else {
                converterViewModel.showDialogue(true)
                converterViewModel.setVideoSource(videoPath)
            }
        },
        onNextVideo = {
            Utils.logEvent("Video_player_Screen_Next_video_clicked")
            when {
                // Check if there's a next video
                currentPosition.value < (videoList?.size ?: 1) - 1 -> {
                    // With three videos, position 1 passes 1 < 2 and becomes 2, while at 2 the
                    // check fails; a null list counts as size 1, so its bound is 0.
                    currentPosition.value += 1
                }

                // No next video: show a message and navigate back
                else -> {
                    Toast.makeText(activity, "No next video available", Toast.LENGTH_SHORT).show()
                    // Calls onBackClick directly rather than onBackHandle.
                    onBackClick()
                }
            }
        },
        onPreviousVideo = {
            Utils.logEvent("Video_player_Screen_Previous_video_clicked")
            // Check if there's a previous video
            if (currentPosition.value > 0) {
                // At position 0 only a toast is shown and there is no navigation.
                currentPosition.value -= 1  // Move to the previous video
            } else {
                Toast.makeText(activity, "No previous video available", Toast.LENGTH_SHORT).show()
            }
        })
}
