/*
 * Creates and remembers the player state for a Compose screen. An ExoPlayer is built with the
 * caller's builder tweaks, then paired with the audio service and the hosting activity's window
 * and wrapped in VideoPlayerStateImpl. That wrapper is then registered as a listener on its own
 * player. VideoPlayerState is what the screen uses: read-only State values to observe, two
 * MutableState flags it may set, and event methods for seeking, volume, brightness, long presses,
 * control visibility and audio focus.
 */
package com.telriro.videoplayer

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberVideoPlayerState(
    autoHideVideoInterface: Long = 6000,
    positionIntervalMs: Long = 500,
    scope: CoroutineScope = rememberCoroutineScope(),
    context: Context = LocalContext.current,
    playerBuilder: (ExoPlayer.Builder) -> Unit = {
        it.setSeekForwardIncrementMs(10000L)
        it.setSeekBackIncrementMs(10000L)
    }
): VideoPlayerState {
    // remember has no keys, so the player is built once for the life of this composition; later
    // changes to any parameter, scope and context included, are ignored.
    return remember {
        val impl = ExoPlayer.Builder(context).apply {
            // The hook runs before build; the default sets the seek forward and seek back steps to
            // 10000 ms each.
            playerBuilder(this)
        }.build().let {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The context must be an Activity, otherwise this cast throws ClassCastException; its
            // window is what the state receives.
            val activity = context as Activity
            VideoPlayerStateImpl(
                player = it,
                audioManager = audioManager,
                window = activity.window,
                scope = scope,
                autoHideVideoInterface = autoHideVideoInterface,
                positionIntervalMs = positionIntervalMs
            )
        }
        impl.player.addListener(impl)
        impl
    }
}

/**
 * What the player screen reads and drives: the ExoPlayer, its observed states and the control.
 */
interface VideoPlayerState {
    val player: ExoPlayer
    val audioManager: AudioManager
    val window: Window
    val control: VideoPlayerControl

    val videoSize: State<VideoSize>
    val videoResizeMode: State<ResizeMode>
    val isPlaying: State<Boolean>
    /**
     * Unlike the read-only states, these two are MutableState, so callers may write them directly.
     */
    val isSeeking: MutableState<Boolean>
    val isFullscreen: MutableState<Boolean>
    val isControlUiVisible: State<Boolean>
    val isLongPress: State<Boolean>
    val videoDurationMs: State<Long>
    val videoPositionMs: State<Long>
    val videoProgress: State<Float>

    /** Whether the current item can be seeked; a seek is skipped otherwise. */
    val seekable: Boolean

    /** The fraction of the duration the last onSeeking reported, applied by onSeeked. */
    val pendingSeekFraction: Float

    fun isEnded(): State<Boolean>
    fun onSeeking(fraction: Float)
    fun onSeeked()
    fun onChanged()
    fun onChangeVolume(fraction: Float)
    fun onChangeBrightness(fraction: Float)
    fun onLongPress()
    fun onDisLongPress()
    fun showControlUi()
    fun hideControlUi()
    fun requestAudioFocus()
    fun abandonAudioFocus()
}
