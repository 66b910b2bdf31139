/*
 * Bridges an ExoPlayer to Compose: player callbacks and a polling coroutine write the exposed
 * states, while the screen drives playback through control and through the gesture hooks of
 * VideoPlayerState. Seeking takes two calls in order, onSeeking for each drag step and onSeeked at
 * release, and the pending fraction carried between them is what gets applied. Long press and
 * release, showing and hiding the controls, and requesting and abandoning audio focus are likewise
 * pairs whose second call undoes the first. Every coroutine runs in the given scope, so cancelling
 * that scope stops both the polling and any pending auto-hide.
 */
package com.telriro.videoplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Keeps the [VideoPlayerState] values in step with [player]: its callbacks set playing, ended and
 * video size, and the position is polled every [positionIntervalMs]. Shown controls hide again
 * after [autoHideVideoInterface] ms. Must be added to the player as a listener.
 */
class VideoPlayerStateImpl(
    override val player: ExoPlayer,
    override val audioManager: AudioManager,
    override val window: Window,
    private val scope: CoroutineScope,
    private val autoHideVideoInterface: Long,
    private val positionIntervalMs: Long,
) : VideoPlayerState, Player.Listener {

    override val videoSize = mutableStateOf(player.videoSize)
    override val videoResizeMode = mutableStateOf(ResizeMode.Fit)
    override val isPlaying = mutableStateOf(player.isPlaying)
    override val isSeeking = mutableStateOf(false)
    override val isControlUiVisible = mutableStateOf(false)
    override val isLongPress = mutableStateOf(false)
    override val videoDurationMs = mutableLongStateOf(0L)
    override val videoPositionMs = mutableLongStateOf(0L)
    override val videoProgress = mutableFloatStateOf(0f)
    private val ended = mutableStateOf(false)

    /** Writing it also turns the activity: landscape in fullscreen, else portrait. */
    private val fullscreen = mutableStateOf(false)
    /**
     * Only value is overridden, so a write through it sets the flag first and then the
     * orientation; when the window's context is not an Activity the flag still changes and the
     * orientation is left as it is.
     */
    override val isFullscreen: MutableState<Boolean> = object : MutableState<Boolean> by fullscreen {
        override var value: Boolean
            get() = fullscreen.value
            set(value) {
                fullscreen.value = value
                (window.context as? Activity)?.requestedOrientation =
                    if (value) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
    }

    /**
     * Read from the player on every access, so it follows the current media item.
     */
    override val seekable: Boolean get() = player.isCurrentMediaItemSeekable
    /**
     * Written only by onSeeking and read by onSeeked; the private setter keeps other code from
     * changing what a release will seek to.
     */
    override var pendingSeekFraction = 0f
        private set

    /**
     * Holds the one running auto-hide countdown so that a new show or an explicit hide can cancel
     * it.
     */
    private var hideJob: Job? = null
    private var speedBeforeLongPress = 1f
    /**
     * Pauses on permanent or transient loss; other changes, such as a duck request or regaining
     * focus, leave playback as it is, so nothing resumes by itself.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            player.pause()
        }
    }

    override val control: VideoPlayerControl = object : VideoPlayerControl {
        override fun setVideoResize(mode: ResizeMode) {
            videoResizeMode.value = mode
        }

        override fun setPlaybackSpeed(speed: Float) = player.setPlaybackSpeed(speed)
        override fun forward() = player.seekForward()
        override fun rewind() = player.seekBack()
        override fun setFullscreen(value: Boolean) {
            isFullscreen.value = value
        }

        override fun play() = player.play()
        override fun pause() = player.pause()
        // Maps a fraction to milliseconds: with a duration of 120000 ms, 0.25 seeks to 30000. When
        // the duration is unknown (0), no seek happens, but the position states are still
        // refreshed.
        override fun seekTo(fraction: Float) {
            if (videoDurationMs.longValue > 0) player.seekTo((videoDurationMs.longValue * fraction).toLong())
            updatePosition()
        }
    }

    /**
     * Polling starts at construction and runs until the scope is cancelled, writing duration,
     * position and progress on each tick.
     */
    init {
        scope.launch {
            while (isActive) {
                updatePosition()
                delay(positionIntervalMs)
            }
        }
    }

    private fun updatePosition() {
        // C.TIME_UNSET means the duration is not known yet; it becomes 0 so readers see no length
        // instead of the sentinel value.
        player.duration.let { videoDurationMs.longValue = if (it == C.TIME_UNSET) 0L else it }
        videoPositionMs.longValue = player.currentPosition
        // While seeking the progress shows the pending fraction; 0 / 0 gives NaN, which readers map to 0.
        if (!isSeeking.value) videoProgress.floatValue = videoPositionMs.longValue.toFloat() / videoDurationMs.longValue
    }

    /**
     * Exposed as a read-only State; only onPlaybackStateChanged writes it.
     */
    override fun isEnded(): State<Boolean> = ended

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // True only in STATE_ENDED, so any later state, such as buffering after a restart, clears
        // it again.
        ended.value = playbackState == Player.STATE_ENDED
        updatePosition()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        this.videoSize.value = videoSize
    }

    /**
     * Setting isSeeking stops updatePosition from overwriting the progress, so the bar follows the
     * drag.
     */
    override fun onSeeking(fraction: Float) {
        isSeeking.value = true
        pendingSeekFraction = fraction
        videoProgress.floatValue = fraction
    }

    /**
     * The seek runs while isSeeking is still true, so the refresh inside seekTo leaves the
     * progress at the fraction; only after the flag is cleared does updatePosition read the
     * progress back from the player. A non-seekable item drops the fraction, and the bar returns
     * to the real position.
     */
    override fun onSeeked() {
        if (seekable) control.seekTo(pendingSeekFraction)
        isSeeking.value = false
        updatePosition()
    }

    /** The end of a drag on the video restarts the countdown of shown controls. */
    override fun onChanged() {
        if (isControlUiVisible.value) showControlUi()
    }

    override fun onChangeVolume(fraction: Float) {
        // Scales the fraction to the stream's range: with a maximum of 15, 0.5 gives 7.5, which
        // rounds to 8. Flags of 0 set the volume without showing the system volume UI.
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (max * fraction).roundToInt(), 0)
    }

    override fun onChangeBrightness(fraction: Float) {
        // The attributes are assigned back because the window applies them on that set; the clamp
        // turns 0 or -0.2 into 0.01 and 1.4 into 1.
        window.attributes = window.attributes.apply { screenBrightness = fraction.coerceIn(0.01f, 1f) }
    }

    /** Holding the video plays it at double speed until released. */
    override fun onLongPress() {
        // The current speed is saved so the release restores it; a speed of 1.5 returns to 1.5
        // rather than to 1.
        speedBeforeLongPress = player.playbackParameters.speed
        isLongPress.value = true
        player.setPlaybackSpeed(2f)
    }

    override fun onDisLongPress() {
        isLongPress.value = false
        player.setPlaybackSpeed(speedBeforeLongPress)
    }

    /**
     * Each call cancels the earlier countdown and starts a new one, so repeated calls push the
     * hide back by the full interval.
     */
    override fun showControlUi() {
        isControlUiVisible.value = true
        hideJob?.cancel()
        hideJob = scope.launch {
            delay(autoHideVideoInterface)
            isControlUiVisible.value = false
        }
    }

    override fun hideControlUi() {
        // Cancelling first leaves no countdown pending after an explicit hide.
        hideJob?.cancel()
        isControlUiVisible.value = false
    }

    @Suppress("DEPRECATION")
    override fun requestAudioFocus() {
        // The same focusListener instance is passed to abandonAudioFocus, which is how the audio
        // manager matches the two calls.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    @Suppress("DEPRECATION")
    override fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener)
    }
}
