/*
 * Shows a video from the state's player on a SurfaceView and layers tap and drag gestures over it,
 * with a controller slot that fades in and out with the control UI. A layout modifier shrinks and
 * centers the surface to match the video's aspect ratio and the chosen resize mode. Drag gestures
 * seek, change the music-stream volume or change the window brightness, and they report each
 * change through VideoPlayerState callbacks. The public VideoPlayer links the player to the
 * lifecycle: it loads the url, requests audio focus, pauses on stop, and releases the player and
 * audio focus on disposal.
 */
package com.telriro.videoplayer

import android.media.AudioManager
import android.provider.Settings
import android.view.SurfaceView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.MediaItem
import kotlin.math.abs

/**
 * Measures the child with reduced maximum constraints and centers it in the full incoming box.
 * diff is the video ratio over the view ratio minus one, so a positive value means the video is
 * wider than the view. For example, a 1000x1000 view with a 16:9 video gives diff 0.778, and Fit
 * sets maxHeight to 1000/1.778 = 562, placed at y = (1000-562)/2 = 219.
 */
private fun Modifier.adaptiveLayout(
    aspectRatio: Float,
    resizeMode: ResizeMode = ResizeMode.Fit
): Modifier = layout { measurable, constraints ->
    val resizedConstraint = if (aspectRatio > 0f) {
        val viewAspectRatio = constraints.maxWidth.toFloat() / constraints.maxHeight.toFloat()
        val diff = aspectRatio / viewAspectRatio - 1
        when {
            // Within 1% of the view's ratio the constraints are kept unchanged, which avoids
            // rounding-size jitter.
            abs(diff) <= 0.01f -> constraints
            else -> {
                when (resizeMode) {
                    ResizeMode.Fit -> if (diff > 0) {
                        constraints.copy(maxHeight = (constraints.maxWidth / aspectRatio).toInt())
                    } else {
                        constraints.copy(maxWidth = (constraints.maxHeight * aspectRatio).toInt())
                    }

                    // Zoom does the opposite of Fit and grows the limiting side, so for the
                    // 1000x1000 and 16:9 case maxWidth becomes 1777 and the x offset becomes -388,
                    // extending past both edges.
                    ResizeMode.Zoom -> if (diff > 0) {
                        constraints.copy(maxWidth = (constraints.maxHeight * aspectRatio).toInt())
                    } else {
                        constraints.copy(maxHeight = (constraints.maxWidth / aspectRatio).toInt())
                    }

                    // Keeps the full width and derives the height from the ratio, whichever side
                    // is wider, and likewise for FixedHeight below.
                    ResizeMode.FixedWidth -> constraints.copy(
                        maxHeight = (constraints.maxWidth / aspectRatio).toInt(),
                    )

                    ResizeMode.FixedHeight -> constraints.copy(
                        maxWidth = (constraints.maxHeight * aspectRatio).toInt(),
                    )

                    // Only the direction comes from the video's diff; the box itself is sized to
                    // 16:9, and 4:3 works the same way, regardless of the video's real ratio.
                    ResizeMode.FixedRatio_16_9 -> if (diff > 0) {
                        constraints.copy(maxHeight = (constraints.maxWidth / (16f / 9f)).toInt())
                    } else {
                        constraints.copy(maxWidth = (constraints.maxHeight * (16f / 9f)).toInt())
                    }

                    ResizeMode.FixedRatio_4_3 -> if (diff > 0) {
                        constraints.copy(maxHeight = (constraints.maxWidth / (4f / 3f)).toInt())
                    } else {
                        constraints.copy(maxWidth = (constraints.maxHeight * (4f / 3f)).toInt())
                    }

                    // Full uses the same computation as Zoom.
                    ResizeMode.Full -> if (diff > 0) {
                        constraints.copy(maxWidth = (constraints.maxHeight * aspectRatio).toInt())
                    } else {
                        constraints.copy(maxHeight = (constraints.maxWidth / aspectRatio).toInt())
                    }

                    ResizeMode.Fill -> constraints

                    else -> constraints
                }
            }
        }
    } else {
        // A zero ratio means the video size is unknown, so it falls back to a 16:9 width from the
        // full height, for example a height of 900 gives a width of 1600.
        constraints.copy(maxWidth = (constraints.maxHeight * (16f / 9f)).toInt())
    }
    // The centering offsets assume the child takes the resized maximum size.
    val placeable = measurable.measure(resizedConstraint)
    layout(constraints.maxWidth, constraints.maxHeight) {
        placeable.placeRelative(
            (constraints.maxWidth - resizedConstraint.maxWidth) / 2,
            (constraints.maxHeight - resizedConstraint.maxHeight) / 2
        )
    }
}


/**
 * pointerInput(Unit) never restarts, so these locals persist across drags, and onDragStart resets
 * the mode flags for each new drag.
 */
private fun Modifier.defaultPlayerDragGestures(
    playerState: VideoPlayerState,
): Modifier = pointerInput(Unit) {
    var downPositionX = 0f
    var downPositionY = 0f
    var isChangePosition = false
    var isChangeVolume = false
    var isChangeBrightness = false
    var gestureDownPosition: Long = 0L
    var gestureDownVolume: Int = 0
    var gestureDownBrightness: Float = 0f
    val threshold = 12.dp.toPx()
    val audioManager = playerState.audioManager
    // The same attributes object is changed and written back to the window for each brightness
    // step.
    val attributes = playerState.window.attributes
    // A drag across the full width seeks by at most 120 seconds.
    val maxFastForwardDuration = 120_000L



    detectDragGestures(
        onDragStart = { offset ->
            downPositionX = offset.x
            downPositionY = offset.y
            isChangePosition = false
            isChangeVolume = false
            isChangeBrightness = false
        },
        onDragEnd = {
            if (isChangePosition) {
                playerState.onSeeked()
            }
            playerState.onChanged()
        }
    ) { change: PointerInputChange, _: Offset ->
        val moveX = change.position.x - downPositionX
        val moveY = change.position.y - downPositionY
        val absMoveX = abs(moveX)
        val absMoveY = abs(moveY)
        // The mode is chosen once per drag, and only for drags starting between 15% and 90% of the
        // height, so the top and bottom edges do nothing.
        if (!isChangePosition && !isChangeVolume && !isChangeBrightness
            && downPositionY > size.height * 0.15f
            && downPositionY < size.height * 0.9f
        ) {
            if (absMoveX > threshold || absMoveY > threshold) {
                // Horizontal movement past the threshold wins; otherwise the current x position
                // picks brightness on the left half or volume on the right half.
                if (absMoveX >= threshold) {
                    isChangePosition = true
                    gestureDownPosition = playerState.player.currentPosition
                } else if (change.position.x < size.width * 0.5f) {
                    isChangeBrightness = true
                    // A negative screenBrightness means the window follows the system, so the
                    // system setting on its 0 to 255 scale is read instead.
                    if (attributes.screenBrightness < 0) {
                        // 试图找到实际亮度，但其可能会在应用程序和系统之间变化。
                        gestureDownBrightness = Settings.System.getInt(
                            playerState.window.context.contentResolver,
                            Settings.System.SCREEN_BRIGHTNESS,
                        ).toFloat()
                    } else {
                        // The window's 0 to 1 value is scaled to 0 to 255 so both sources share
                        // one scale.
                        gestureDownBrightness = attributes.screenBrightness * 255
                    }
                } else {
                    isChangeVolume = true
                    gestureDownVolume =
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
            }
        }
        if (isChangePosition) {
            val duration = playerState.videoDurationMs.value
            if (duration > 0) {
                val toPosition =
                    gestureDownPosition + maxFastForwardDuration * (moveX / size.width)
                val progress = (toPosition / duration.toFloat()).coerceIn(0f, 1f)
                playerState.onSeeking(progress)
            }
        }
        if (isChangeVolume) {
            val volumeGesture = -moveY
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
            // A swipe up the full height equals three times the maximum volume; for example, a
            // maximum of 15, a height of 900 and a 300px swipe up add 15, and toInt truncates
            // toward zero.
            val deltaVolume = (maxVolume * volumeGesture * 3 / size.height).toInt()
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                gestureDownVolume + deltaVolume,
                0,
            )
            // Only the reported fraction is clamped to 0 to 1.
            val deltaVolumeFloat: Float = (gestureDownVolume + deltaVolume) / maxVolume
            playerState.onChangeVolume(deltaVolumeFloat.coerceIn(0f, 1f))
        }
        if (isChangeBrightness) {
            val maxBrightness = 255f
            val brightnessGesture = -moveY
            val deltaBrightness: Float =
                maxBrightness * brightnessGesture * 3 / size.height
            val deltaBrightnessFloat = (gestureDownBrightness + deltaBrightness) / maxBrightness
            // The lower bound of 0.01 keeps the window from going fully dark and from becoming
            // negative, which would mean following the system again.
            attributes.screenBrightness = deltaBrightnessFloat.coerceIn(0.01f, 1f)
            playerState.window.attributes = attributes
            playerState.onChangeBrightness(deltaBrightnessFloat.coerceIn(0f, 1f))
        }
    }
}


/**
 * A double tap toggles playback, a long press only takes effect while playing, and a single tap
 * toggles the control UI.
 */
private fun Modifier.defaultPlayerTapGestures(
    playerState: VideoPlayerState,
    haptics: HapticFeedback
): Modifier = pointerInput(Unit) {
    detectTapGestures(
        onDoubleTap = {
            if (playerState.isPlaying.value) {
                playerState.control.pause()
            } else {
                playerState.control.play()
            }
        },
        onLongPress = {
            // Long press detected
            if (playerState.isPlaying.value) {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                playerState.onLongPress()
            }
        },
        onPress = {
            // Press detected
            tryAwaitRelease()
            if (playerState.isLongPress.value) {
                // tryAwaitRelease suspends until the finger lifts or the press is cancelled, so
                // this ends any long-press state once the press is over.
                playerState.onDisLongPress()
            }
        },
        onTap = {
            // Tap detected
            if (playerState.isControlUiVisible.value) {
                playerState.hideControlUi()
            } else {
                playerState.showControlUi()
            }

        },
    )
}



@Composable
private fun VideoPlayer(
    modifier: Modifier,
    state: VideoPlayerState,
    isPlaying: Boolean,
    control: VideoPlayerControl,
    controller: @Composable () -> Unit,
) {
    val haptics = LocalHapticFeedback.current
    // Both pointerInput modifiers are on the same Box, so taps and drags are detected side by side
    // over the whole player.
    Box(
        modifier = modifier
            .fillMaxSize()
            .defaultPlayerTapGestures(state, haptics)
            .defaultPlayerDragGestures(state),
        contentAlignment = Alignment.TopStart
    ) {
        state.run {
            // The display ratio includes the pixel aspect ratio, so 1920x1080 with a pixel ratio
            // of 1 gives 1.778; zero dimensions give 0, which triggers the 16:9 fallback in
            // adaptiveLayout.
            val sizeRatio = videoSize.value.takeIf {
                it.height != 0 && it.width != 0
            }?.run {
                width * pixelWidthHeightRatio / height
            } ?: 0f
            val modifierVideoSizeRatio = Modifier.adaptiveLayout(sizeRatio, videoResizeMode.value)
            // The factory runs once, so the player is attached to this SurfaceView only when the
            // view is first created.
            AndroidView(
                factory = { context ->
                    val surfaceView = SurfaceView(context)
                    // 将播放器连接到表面
                    player.setVideoSurfaceView(surfaceView)
                    surfaceView
                },
                modifier = modifierVideoSizeRatio
            )
            AnimatedVisibility(
                visible = isControlUiVisible.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                controller()
            }
        }
    }
}

@Composable
fun VideoPlayer(
    isPlaying: Boolean,
    control: VideoPlayerControl,
    modifier: Modifier = Modifier,
    url: String,
    playerState: VideoPlayerState,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    controller: @Composable () -> Unit,
) {
    VideoPlayer(modifier, playerState, isPlaying, control, controller)
    // Keyed on lifecycleOwner, so a new owner disposes this effect before the observer is
    // registered again.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    // 第一次进来显示界面
                    playerState.showControlUi()
                }

                // Playback pauses when the owner stops and is not resumed automatically on start.
                Lifecycle.Event.ON_STOP -> {
                    playerState.player.pause()

                }

                else -> Unit
            }
        }
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver)
        // Audio focus is abandoned and the observer removed before the player is released.
        onDispose {
            playerState.abandonAudioFocus()
            lifecycle.removeObserver(lifecycleObserver)
            playerState.player.release()
        }
    }
    // 替换 URL 后更新正在播放的项目
    LaunchedEffect(url) {
        // Keyed on url, so each new url replaces the media item, prepares it and starts playback
        // once it is ready.
        playerState.player.run {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
        playerState.requestAudioFocus()
    }
}
