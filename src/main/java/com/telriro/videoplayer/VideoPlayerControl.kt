package com.telriro.videoplayer

import androidx.compose.runtime.MutableState
import java.util.Locale
import kotlin.time.Duration

/**
 * Speed range and forward or rewind step sizes are left to each implementation.
 */
interface VideoPlayerControl {
    fun setVideoResize(mode: ResizeMode)
    fun setPlaybackSpeed(speed: Float)
    fun forward()
    fun rewind()
    fun setFullscreen(value: Boolean)
    fun play()
    fun pause()

    /** Seeks to [fraction] (0..1) of the video's duration. */
    fun seekTo(fraction: Float)
}

/** Flips fullscreen; the state's own setter turns the activity. */
fun ToggleFullscreen(isFullscreen: MutableState<Boolean>) {
    isFullscreen.value = !isFullscreen.value
}

/** "m:ss / m:ss", with hours as "h:mm:ss" once a value reaches an hour. */
fun prettyVideoTimestamp(position: Duration, duration: Duration): String =
    "${position.pretty()} / ${duration.pretty()}"

private fun Duration.pretty(): String = toComponents { hours, minutes, seconds, _ ->
    if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
}
