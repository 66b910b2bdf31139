/*
 * Tests VideoPlayerStateImpl over a real ExoPlayer under Robolectric. setUp builds the player with
 * 10 s seek steps, wraps it with a Main-dispatcher scope, a 6000 ms auto-hide and a 500 ms
 * position interval, and registers the state as the player's listener. tearDown cancels the scope
 * and releases the player. Tests that need media prepare a 60 s silent WAV made by ffmpeg, while
 * the rest call the state's methods and advance the main looper's clock directly.
 */
package com.telriro.videoplayer

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoPlayerStateImplTest {
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var activity: Activity
    private lateinit var scope: CoroutineScope
    private lateinit var state: VideoPlayerStateImpl

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        scope = CoroutineScope(Dispatchers.Main)
        // Steps of 10_000 ms make each forward or rewind move the position by 10 s.
        val player = ExoPlayer.Builder(activity).setSeekForwardIncrementMs(10_000).setSeekBackIncrementMs(10_000).build()
        state = VideoPlayerStateImpl(
            player, activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager, activity.window,
            scope, autoHideVideoInterface = 6000, positionIntervalMs = 500
        )
        // Registering the state lets player events, such as the end of preparing, reach it.
        player.addListener(state)
    }

    @After
    fun tearDown() {
        scope.cancel()
        state.player.release()
    }

    /** Prepares a 60 s silent WAV and waits until the player knows its duration. */
    private fun prepareMinute() {
        val wav = tmp.newFile("a.wav")
        // ffmpeg writes 60 s of silent 8 kHz mono 16-bit PCM.
        val p = ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono",
            "-t", "60", "-c:a", "pcm_s16le", wav.path).inheritIO().start()
        assertEquals(0, p.waitFor())
        state.player.setMediaItem(MediaItem.fromUri(wav.toURI().toString()))
        state.player.prepare()
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each time, until the
        // duration is known and the state reports seekable; if that never happens, the test fails.
        repeat(500) {
            if (state.player.duration != C.TIME_UNSET && state.seekable) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("player never learnt the duration")
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun seekingFollowsTheDragAndSeekedAppliesTheFraction() {
        prepareMinute()
        // Idling for 500 ms, one position interval, gives the state's periodic update a chance to
        // run.
        idleFor(500)
        assertEquals(60_000L, state.videoDurationMs.value)

        state.onSeeking(0.5f)
        assertTrue(state.isSeeking.value)
        assertEquals(0.5f, state.videoProgress.value)
        // onSeeked applies the dragged fraction to the player: 0.5 × 60_000 ms gives 30_000 ms.
        state.onSeeked()
        assertFalse(state.isSeeking.value)
        assertEquals(30_000L, state.player.currentPosition)
        assertEquals(0.5f, state.videoProgress.value, 0.01f)

        // Starting from 30 s, forward adds 10 s to reach 40 s, two rewinds bring it to 20 s, and
        // seekTo(0.25) lands at 0.25 × 60_000 = 15_000 ms.
        state.control.forward()
        assertEquals(40_000L, state.player.currentPosition)
        state.control.rewind()
        state.control.rewind()
        assertEquals(20_000L, state.player.currentPosition)
        state.control.seekTo(0.25f)
        assertEquals(15_000L, state.player.currentPosition)
    }

    @Test
    fun unseekableStateDropsTheSeekButEndsSeeking() {
        // No media is prepared here, so the seek is dropped, yet the seeking flag still clears.
        state.onSeeking(0.5f)
        state.onSeeked()
        assertFalse(state.isSeeking.value)
        assertEquals(0L, state.player.currentPosition)
    }

    @Test
    fun longPressDoublesSpeedAndReleaseRestoresTheChosenSpeed() {
        state.control.setPlaybackSpeed(1.5f)
        assertEquals(1.5f, state.player.playbackParameters.speed)
        // The long press sets the speed to 2, and the release goes back to the 1.5 chosen before
        // it, not to 1.
        state.onLongPress()
        assertTrue(state.isLongPress.value)
        assertEquals(2f, state.player.playbackParameters.speed)
        state.onDisLongPress()
        assertFalse(state.isLongPress.value)
        assertEquals(1.5f, state.player.playbackParameters.speed)
    }

    @Test
    fun resizeAndFullscreenReachTheLayoutAndTheActivity() {
        state.control.setVideoResize(ResizeMode.Zoom)
        assertEquals(ResizeMode.Zoom, state.videoResizeMode.value)
        state.control.setFullscreen(true)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // ToggleFullscreen flips the shared isFullscreen state, which brings the activity back to
        // portrait.
        ToggleFullscreen(state.isFullscreen)
        assertFalse(state.isFullscreen.value)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun controlsHideAfterTheDelayCountedFromTheLastInteraction() {
        // With the 6000 ms delay, the controls are shown at 0 and touched at 4000. At 8000 they
        // are still visible, because only 4000 ms have passed since the touch, and at 10000 they
        // are hidden. A later onChanged while they are hidden does not show them again.
        state.showControlUi()
        idleFor(4000)
        state.onChanged()
        idleFor(4000)
        assertTrue(state.isControlUiVisible.value)
        idleFor(2000)
        assertFalse(state.isControlUiVisible.value)
        state.onChanged()
        idleFor(6000)
        assertFalse(state.isControlUiVisible.value)
    }

    /** Playback itself needs a codec Robolectric lacks, so the player's callbacks are sent here. */
    @Test
    fun playerCallbacksSetPlayingAndEnded() {
        state.onIsPlayingChanged(true)
        assertTrue(state.isPlaying.value)
        state.onPlaybackStateChanged(Player.STATE_ENDED)
        assertTrue(state.isEnded().value)
        state.onPlaybackStateChanged(Player.STATE_BUFFERING)
        assertFalse(state.isEnded().value)
    }

    @Test
    fun timestampIsMinutesSecondsOrHoursOverAnHour() {
        // Each time is formatted on its own: under an hour as m:ss, and over an hour as h:mm:ss,
        // so 3725 s is 1:02:05 while 59 s next to it stays 0:59.
        assertEquals("1:05 / 10:00", prettyVideoTimestamp(65.seconds, 600.seconds))
        assertEquals("0:59 / 1:02:05", prettyVideoTimestamp(59.seconds, 3725.seconds))
    }
}
