/*
 * Declares the playback-control contract and the Compose overlay drawn over a video. The overlay
 * reads playback values from a VideoPlayerState. It sends play, pause and seek to state.control,
 * and passes the other buttons' clicks to the caller's optional callbacks. The top header row is
 * hidden while seeking, and a timeline with a button row sits at the bottom. A slider drag reports
 * each fraction to state.onSeeking. On release it seeks to state.pendingSeekFraction only when
 * state.seekable is true, then clears isSeeking. The repeat setting lives in the Util singleton,
 * and while repeat is on the activity's window keeps the screen on.
 */
package com.telriro.videoplayer

import android.app.Activity
import android.content.res.Configuration
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.VideoFile
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.telriro.videoplayer.component.Slider
import com.telriro.videoplayer.icons.Pause
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Of these actions, the overlay in this file calls only play, pause and seekTo.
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

/**
 * Big is used for the header buttons, medium for repeat and play/pause, and small for the
 * fullscreen toggle.
 */
private val BigIconButtonSize = 52.dp
val MediumIconButtonSize = 42.dp
private val SmallIconButtonSize = 32.dp

@Composable
fun VideoPlayerControl(
    state: VideoPlayerState,
    activity: Activity,
    title: String,
    subtitle: String? = null,
    background: Color = Color.Black.copy(alpha = 0.25f),
    contentColor: Color = Color.White,

    progressLineColor: Color = Color.White,
    onBackClick: () -> Unit = {},
    onShareVideo: (() -> Unit)? = null,
    onConvertVideo: (() -> Unit)? = null,
    onLockVideo: (() -> Unit)? = null,
    onNextVideo: (() -> Unit)? = null,
    onPreviousVideo: (() -> Unit)? = null,
) {
    // Kept in this composable rather than in the player state; while it is true, the fullscreen
    // button does nothing.
    val isVideoLocked = remember {
        mutableStateOf(false)
    }
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        // The start padding adds the left display-cutout inset only in portrait. In portrait with
        // a 30.dp cutout, start is 38.dp, and in landscape it is 8.dp; the end padding is always
        // 28.dp.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 8.dp +
                        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT)
                            WindowInsets.displayCutout.asPaddingValues().calculateLeftPadding(LayoutDirection.Ltr)
                        else
                            0.dp,
                    top = 0.dp,
                    end = 28.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header disappears while the slider is being dragged, leaving only the
                // timeline.
                if (!state.isSeeking.value) {
                    ControlHeader(
                        modifier = Modifier.fillMaxWidth(),
                        title = title,
                        subtitle = subtitle,
                        onBackClick = onBackClick,
                        onShareVideo = onShareVideo,
                        onConvertVideo = onConvertVideo,
                        onLockVideo = remember(isVideoLocked, onLockVideo) { {
                            isVideoLocked.value = !isVideoLocked.value
                            onLockVideo?.invoke()
                        } },
                        isVideoLocked = isVideoLocked.value
                    )
                }
                // Under SpaceBetween, a single remaining child would sit at the top. This spacer
                // keeps the timeline at the bottom while the header is hidden.
                Spacer(Modifier.size(1.dp))
                TimelineControl(
                    modifier = Modifier.fillMaxWidth(),
                    progressLineColor = progressLineColor,
                    isFullScreen = state.isFullscreen.value,
                    videoDurationMs = state.videoDurationMs.value,
                    videoPositionMs = state.videoPositionMs.value,
                    videoProgress = state.videoProgress.value,
                    isSeeking = state.isSeeking.value,
                    isPlaying = state.isPlaying.value,
                    control = state.control,
                    onDragSlider = { state.onSeeking(it) },
                    onDragSliderFinished = {
                        if (state.seekable) {
                            // The seek is skipped when the state is not seekable, but isSeeking is
                            // still cleared either way so the header comes back.
                            state.control.seekTo(state.pendingSeekFraction)
                        }
                        state.isSeeking.value = false
                    },
                    onFullScreenToggle = {
                        if (isVideoLocked.value.not()) ToggleFullscreen(state.isFullscreen)
                    },
                    isRepeatEnabled = Util.isVideoRepeat(),
                    onToggleRepeat = {
                        Util.setVideoRepeat(Util.isVideoRepeat().not())
                        if (Util.isVideoRepeat()) {
                            // The screen stays awake for as long as repeat is on; turning repeat
                            // off clears the flag again.
                            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        } else {
                            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                    },
                    onNext = remember(onNextVideo) { { onNextVideo?.invoke() } },
                    onPrevious = remember(onPreviousVideo) { { onPreviousVideo?.invoke() } }
                )
            }
        }
    }
}

/**
 * The back button sits at the start and the title with share and convert buttons at the end, with
 * SpaceBetween pushing the two groups apart.
 */
@Composable
private fun ControlHeader(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    onBackClick: (() -> Unit)?,
    onShareVideo: (() -> Unit)? = null,
    onConvertVideo: (() -> Unit)? = null,
    onLockVideo: (() -> Unit)? = null,
    isVideoLocked: Boolean
) {
    Row(
        modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        IconButton(
            modifier = Modifier
                .size(BigIconButtonSize)
                .padding(horizontal = 10.dp),
            onClick = remember(onBackClick) { { onBackClick?.invoke() } }
        ) {
            Icon(
                Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

            // The title is cut to one line and takes the width left over beside the two action
            // buttons.
            Text(text = title, modifier = modifier.weight(1f).align(Alignment.CenterVertically),
                style = MaterialTheme.typography.titleMedium, color = LocalContentColor.current, maxLines = 1)

            IconButton(
                modifier = Modifier
                    .size(BigIconButtonSize)
                    .padding(10.dp),
                onClick = remember(onShareVideo) { { onShareVideo?.invoke() } }
            ) {
                Icon(
                    Icons.Rounded.Share,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
            IconButton(
                modifier = Modifier
                    .size(BigIconButtonSize)
                    .padding(10.dp),
                onClick = remember(onConvertVideo) { { onConvertVideo?.invoke() } },
            ) {
                Icon(
                    Icons.Rounded.VideoFile,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
/**
 * The first row holds the elapsed time, the seek slider and the total time. Below it, repeat,
 * previous, play/pause, next and fullscreen are spaced evenly.
 */
@Composable
private fun TimelineControl(
    modifier: Modifier,
    progressLineColor: Color,
    isFullScreen: Boolean,
    videoDurationMs: Long,
    videoPositionMs: Long,
    videoProgress: Float,
    isSeeking: Boolean,
    isPlaying: Boolean,
    control: VideoPlayerControl,
    onDragSlider: (Float) -> Unit,
    onDragSliderFinished: () -> Unit,
    onFullScreenToggle: () -> Unit,
    isRepeatEnabled: Boolean,
    onToggleRepeat: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit
) {
    // The timestamp is only rebuilt when the position changes by a whole second
    val pos = videoPositionMs.milliseconds.inWholeSeconds
    // For example, position 65,400 ms and duration 3,725,000 ms give "1:05 / 1:02:05". This string
    // is rebuilt only when the whole-second value or the duration changes.
    val timestamp = remember(videoDurationMs, pos) {
        prettyVideoTimestamp(videoPositionMs.milliseconds, videoDurationMs.milliseconds)
    }
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {


            // Splitting on "/" keeps the surrounding spaces, so this shows "1:05 " and the
            // right-hand text shows " 1:02:05".
            Text(timestamp.substringBefore("/"), modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.bodySmall)


            // A NaN progress, such as a 0/0 division would produce, is drawn as 0 so the slider
            // always gets a number.
            Slider(
                value = videoProgress.let { if (it.isNaN()) 0f else it },
                onValueChange = remember(onDragSlider) { { onDragSlider(it) } },
                modifier = Modifier.weight(1f).padding(horizontal = 10.dp).height(30.dp),
                onValueChangeFinished = onDragSliderFinished,
                trackColor = Color(0xFFFF4386),
                color = Color(0xFF686868),
                isSeeking = isSeeking
            )
            Text(timestamp.substringAfter("/"), modifier = Modifier.align(Alignment.CenterVertically),
                style = MaterialTheme.typography.bodySmall)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AdaptiveIconButton(
                onClick = onToggleRepeat,
                modifier = Modifier.size(MediumIconButtonSize)
            ) {
                // The same drawable is used in both states; only the tint, pink when on and white
                // when off, marks repeat as enabled.
                Image(
                    painter = painterResource(R.drawable.img_repeat_off),
                    contentDescription = "Repeat",
                    modifier = Modifier.padding(5.dp).size(30.dp),
                    colorFilter = ColorFilter.tint(
                        if (isRepeatEnabled) Color(0xFFFF4386) else Color.White
                    )
                )
            }
            // Previous and next are plain clickable images, so unlike the AdaptiveIconButton ones
            // they have no circular clip.
            Image(
                painter = painterResource(R.drawable.img_previous),
                contentDescription = "Previous",
                modifier = Modifier.padding(5.dp).size(30.dp).clickable(onClick = remember(onPrevious) { { onPrevious() } })
            )
            // The branch follows isPlaying as of the last composition, so a tap while playing
            // pauses and any other tap plays.
            AdaptiveIconButton(
                onClick = {
                    if (isPlaying) control.pause() else control.play()
                },
                modifier = Modifier.size(MediumIconButtonSize)
            ) {
                Icon(
                    if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    tint = Color.White
                )
            }
            Image(
                painter = painterResource(R.drawable.img_next),
                contentDescription = "",
                modifier = Modifier.padding(5.dp).size(30.dp).clickable(onClick = remember(onNext) { { onNext() } })
            )

            AdaptiveIconButton(
                onClick = onFullScreenToggle,
                modifier = Modifier.size(SmallIconButtonSize)
            ) {

                // Shows img_to_potrait while fullscreen and img_to_land otherwise.
                Image(
                    painter = painterResource(if (isFullScreen) R.drawable.img_to_potrait else R.drawable.img_to_land),
                    contentDescription = null,
                    modifier = Modifier.padding(5.dp).size(30.dp))
            }
        }
    }
}

/**
 * The box is clipped to a circle before clickable, so the ripple from LocalIndication stays round.
 * The 50.dp width comes after the caller's modifier, so a size already set there, as the 42.dp and
 * 32.dp buttons here do, takes precedence.
 */
@Composable
fun AdaptiveIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    val indication = LocalIndication.current
    Box(
        modifier = modifier
            .width(50.dp)
            .clip(CircleShape)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) { content() }
}

/** Flips fullscreen; the state's own setter turns the activity. */
fun ToggleFullscreen(isFullscreen: MutableState<Boolean>) {
    // Only flips the value; the overlay calls this only while the local lock flag is false.
    isFullscreen.value = !isFullscreen.value
}

/** "m:ss / m:ss", with hours as "h:mm:ss" once a value reaches an hour. */
fun prettyVideoTimestamp(position: Duration, duration: Duration): String =
    "${position.pretty()} / ${duration.pretty()}"

/**
 * Locale.ROOT keeps ASCII digits on any device locale, and milliseconds are dropped rather than
 * rounded. For example, 1,999 ms prints "0:01" and 3,600,000 ms prints "1:00:00".
 */
private fun Duration.pretty(): String = toComponents { hours, minutes, seconds, _ ->
    if (hours > 0) String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
}
