package com.telriro.videoplayer

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.google.android.exoplayer2.ExoPlayer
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
    // No keys are passed, so the player is built once and kept; later changes to context, scope,
    // intervals or playerBuilder never reach it.
    return remember {
        val impl = ExoPlayer.Builder(context).apply {
            playerBuilder(this)
        }.build().let {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Throws ClassCastException unless this context is the Activity itself; its window is
            // passed to the state.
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
