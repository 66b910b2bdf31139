package com.telriro.videoplayer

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
}
