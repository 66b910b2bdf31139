/*
 * Robolectric end-to-end tests of the converter, the audio player, Home's video rows, the shorts
 * player and an ad loader. An empty compose rule drives whichever Compose activity
 * ActivityScenario launches. Test files go into the public Download/VideoDownloader folder, and
 * VideoIndex stands in for the media index so the converter's picker sees them. Backend tests
 * start BackendServer on the api_base_url port and stop it in finally. Media comes from ffmpeg,
 * player state is read through shadows, and waits either poll the main looper or use compose
 * waitUntil with explicit limits.
 */
package com.lanvovik.app.jobs

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore.MediaColumns
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.ui.activities.allscreens.ConverterActivity
import com.lanvovik.app.ui.activities.audio_player.ActivityAudioPlayer
import com.lanvovik.app.videodownloader.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.Manifest
import android.view.View
import androidx.test.core.app.ActivityScenario.launch
import com.google.android.exoplayer2.ui.PlayerView
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.shorts_video_player.VideoFragment
import com.lanvovik.app.ui.activities.shorts_video_player.VideoPlayerShortsActivity
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.createPlayVideoIntent
import com.lanvovik.backend.BackendServer
import java.net.URI
import java.time.Duration
import org.junit.rules.TemporaryFolder
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.selrizo.ads.core.InterAdmobClass
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** J14–J15: convert a video to MP3 and play it; J16–J17: Home's free and premium videos; J26/J28: ads. */
@RunWith(AndroidJUnit4::class)
class ConvertJobsTest {
    /**
     * Order 0 makes the temporary folder the outer rule, so it exists before the compose rule
     * (order 1) starts and is removed after it ends.
     */
    @get:Rule(order = 0)
    val tmp = TemporaryFolder()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * VideoIndex reports files in this folder under the bucket name VideoDownloader.
     */
    private val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader")

    /** The device's media index, answering the one video the test put in Download/VideoDownloader. */
    class VideoIndex(private val path: String) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaColumns._ID, MediaColumns.BUCKET_ID, MediaColumns.BUCKET_DISPLAY_NAME,
                MediaColumns.DISPLAY_NAME, MediaColumns.DATE_ADDED, MediaColumns.DATA)).apply {
                if (uri.toString().contains("video")) addRow(arrayOf(1L, "b1", "VideoDownloader", "tiny.mp4", 1L, path))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun pickedVideoIsConvertedToMp3AndListed() {
        folder.mkdirs()
        val video = File(folder, "tiny.mp4")
        makeVideo(video)
        // Registered under the MediaStore authority "media", so the converter's media queries
        // reach VideoIndex.
        ShadowContentResolver.registerProviderInternal("media", VideoIndex(video.path))
        ActivityScenario.launch(ConverterActivity::class.java).use {
            // The picker fills in asynchronously, so the test waits for the first preview node
            // before clicking it.
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Video Preview").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodesWithContentDescription("Video Preview")[0].performClick()
            compose.onNodeWithText("Start Converting").performClick()
            // Conversion runs in the background, so the test waits up to 30 s for the tiny.mp3
            // entry, then checks that the file was written with content.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("tiny.mp3").fetchSemanticsNodes().isNotEmpty() }
            assertTrue(File(folder, "tiny.mp3").length() > 0)
        }
    }

    @Test
    fun tappedAudioPlaysAndNextPreviousRepeatFollowTheList() {
        folder.mkdirs()
        // 64 zero bytes are enough, because ShadowMediaPlayer does not decode them and takes its
        // timing from the info provider below.
        File(folder, "song.mp3").writeBytes(ByteArray(64))
        // Every source reports a 200,000 ms duration with no preparation delay, so playback starts
        // at once. 200 s shows as 03:20.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200_000, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        // Records each MediaPlayer the app creates: players.last() is the current one, and
        // players.size counts how many were made.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val intent = Intent(app, ConverterActivity::class.java).putExtra(ConverterActivity.AUDIO_SCREEN, true)
        // The tap only starts ActivityAudioPlayer. The started intent is captured here, and the
        // player activity is built from it separately with Robolectric.
        val started = ActivityScenario.launch<ConverterActivity>(intent).use { scenario ->
            compose.waitUntil(10_000) { compose.onAllNodesWithText("song.mp3").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("song.mp3").performClick()
            var next: Intent? = null
            scenario.onActivity { next = shadowOf(it).nextStartedActivity }
            next!!
        }
        assertEquals(ActivityAudioPlayer::class.java.name, started.component?.className)

        val player = Robolectric.buildActivity(ActivityAudioPlayer::class.java, started).setup().get()
        assertEquals("song.mp3", player.findViewById<TextView>(R.id.tvFileName).text.toString())
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        assertEquals("03:20", player.findViewById<TextView>(R.id.totalTime).text.toString())

        player.findViewById<android.view.View>(R.id.imgRepeat).performClick()
        assertEquals(player.getString(R.string.repeat_on), ShadowToast.getTextOfLatestToast())
        // Simulates the track ending. With repeat on, the same player restarts, so the count stays
        // at one player.
        players.last().invokeCompletionListener() // repeat on: the same track starts again
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        assertEquals(1, players.size)

        // song.mp3 is the only track, so the test expects previous to show the no_previous toast
        // and the player to finish.
        player.findViewById<android.view.View>(R.id.imgPrevious).performClick() // first track: nothing before it
        assertEquals(player.getString(R.string.no_previous), ShadowToast.getTextOfLatestToast())
        assertTrue(player.isFinishing)
    }

    @Test
    fun leavingTheAudioTabGoesThroughTheInsideInterstitialThenCloses() {
        // audioScreen is static, so it is reset here to keep the converter from opening on the
        // audio screen a previous test left selected.
        ConverterActivity.audioScreen = false // process-wide: an earlier conversion leaves it set
        ActivityScenario.launch(ConverterActivity::class.java).use { scenario ->
            compose.onNodeWithText(app.getString(R.string.converted)).performClick()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            var finishing = false
            compose.waitUntil(10_000) { scenario.onActivity { finishing = it.isFinishing }; finishing }
        }
    }

    @Test
    fun libraryPriorityInterstitialLoadsAndShows() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var shown: Boolean? = null
        InterAdmobClass.getInstance().loadAndShowPriorityInterstitial(activity, "high-id", "low-id") { shown = it }
        // Up to 500 rounds of idling plus 10 ms sleeps, about five seconds, while the callback has
        // not fired. If it never fires, shown stays null and the assertion fails.
        repeat(500) { if (shown == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(true, shown)
    }

    @Test
    fun trendingVideoOpensTheShortsPlayerOnIt() {
        val media = tmp.newFolder("media")
        makeVideo(File(media, "free/clip.mp4").apply { parentFile!!.mkdirs() })
        // The port is fixed by api_base_url and other test runs on this machine may hold it for a while.
        val server = (1..120).firstNotNullOfOrNull {
            runCatching { BackendServer.start(media.toPath(), URI(app.getString(R.string.api_base_url)).port) }
                .getOrElse { Thread.sleep(1000); null }
        }!!
        try {
            // Waits until Home's view model holds the served free videos, so the tapped overlay
            // icon belongs to the served clip.
            val started = fromHome({ it.videoUrlViewModel.videoUiState.value.freeVideos.isNotEmpty() }) {
                compose.onAllNodesWithContentDescription("Overlay Icon")[0].performClick()
            }
            assertEquals(VideoPlayerShortsActivity::class.java.name, started.component?.className)
            // videoListFiles carries the list handed to the player; its first URL must point at
            // the served free/clip.mp4.
            val url = started.getStringArrayListExtra("videoListFiles")!!.first()
            assertTrue(url, url.endsWith("free/clip.mp4"))
            // playedUri builds the shorts player from the same intent to check that the first page
            // really plays that clip.
            assertTrue(playedUri(started).endsWith("clip.mp4"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun premiumVideoAsksAnUnpaidUserAndPlaysForASubscriber() {
        // The intent Home's premium row builds (the row tap itself is J16's path).
        val video = "android.resource://${app.packageName}/${R.raw.premium_1}"
        val started = createPlayVideoIntent(app, listOf(video), video, isPremiumVideo = true, isShort = true,
            selectedIndex = 0, from = "premiumVideo", activityClass = VideoPlayerShortsActivity::class.java)
        Robolectric.buildActivity(VideoPlayerShortsActivity::class.java, started).setup()
        // Without a subscription, the player is expected to show the dialog containing btnPremium.
        assertTrue(premiumDialogShown())

        // Clears the recorded dialogs so the later check only sees dialogs from the subscriber
        // run.
        ShadowDialog.reset()
        // Set before playedUri builds a fresh player activity, which is then expected to play
        // videoItem without the premium dialog.
        PrefManager(app).putBoolean("SUBSCRIPTION_PURCHASED", true)
        assertEquals(started.getStringExtra("videoItem"), playedUri(started))
        assertTrue(!premiumDialogShown())
    }

    /** J16: the opening prefetch and the first page's prefetch both reach the second video; it is fetched once, not twice at once. */
    @Test
    fun overlappingPrefetchesFetchTheSharedVideoOnce() {
        val hits = AtomicInteger()
        // asked opens on the first request for v1; second opens when another request for v1
        // arrives.
        val (asked, second) = CountDownLatch(1) to CountDownLatch(1)
        // A slow video host: v0 comes once v1 is asked for, and the first answer for v1 waits (up to 5 s) for a second request of it.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Without an executor, exchanges are handled one at a time, so a handler waiting on a
            // latch would hold up the request it is waiting for.
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                if (ex.requestURI.path == "/v0.mp4") asked.await(30, TimeUnit.SECONDS)
                else if (hits.incrementAndGet() == 1) { asked.countDown(); second.await(5, TimeUnit.SECONDS) } else second.countDown()
                // Each answer is 100,000 zero bytes, with the length declared up front.
                ex.sendResponseHeaders(200, 100_000)
                ex.responseBody.use { it.write(ByteArray(100_000)) }
            }
            start()
        }
        val urls = listOf("v0.mp4", "v1.mp4").map { "http://127.0.0.1:${host.address.port}/$it" }
        // The test expects the prefetched v1 to be saved here, and the file appearing marks the
        // end of the prefetch.
        val stored = File(app.filesDir, "videos/freeVideo/v1.mp4")
        try {
            launch<VideoPlayerShortsActivity>(createPlayVideoIntent(app, urls, urls[0], isPremiumVideo = false, isShort = false,
                selectedIndex = 0, from = "freeVideo", activityClass = VideoPlayerShortsActivity::class.java)).use {
                // Up to 1000 rounds that advance the main looper's clock by 10 ms and sleep 10 ms,
                // stopping once the file exists.
                repeat(1000) { if (!stored.exists()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) } }
                assertTrue(stored.exists())
                // hits counts only v1 requests. A count of 1 means the overlapping prefetches
                // shared one download; a second fetch would have made it 2.
                assertEquals(1, hits.get())
            }
        } finally {
            host.stop(0)
        }
    }

    /**
     * Any showing dialog whose layout holds btnPremium counts as the premium prompt.
     */
    private fun premiumDialogShown() =
        ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.btnPremium) != null }

    /** Opens Home, waits for [ready], runs [tap] and answers the activity Home started. */
    private fun fromHome(ready: (HomeActivity) -> Boolean, tap: () -> Unit): Intent {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS)
        launch(HomeActivity::class.java).use { scenario ->
            scenario.onActivity { it.onNetworkAvailable() }
            // ready is evaluated on the activity through onActivity, polling until it holds or 10
            // s pass.
            compose.waitUntil(10_000) { var ok = false; scenario.onActivity { ok = ready(it) }; ok }
            // Scrolls the first scrollable list to index 1 so that item is composed and can be
            // tapped.
            compose.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(1)
            compose.waitForIdle()
            tap()
            var next: Intent? = null
            // nextStartedActivity removes the intent it returns, so next ?: keeps the first one
            // seen instead of overwriting it with null on the next poll.
            compose.waitUntil(5_000) { scenario.onActivity { next = next ?: shadowOf(it).nextStartedActivity }; next != null }
            return next!!
        }
    }

    /** Starts the shorts player on [intent] and answers the URI its first video page plays. */
    private fun playedUri(intent: Intent): String {
        // setup moves the activity through create, start and resume; idling then lets the pager
        // attach its first VideoFragment.
        val shorts = Robolectric.buildActivity(VideoPlayerShortsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shorts.supportFragmentManager.fragments.filterIsInstance<VideoFragment>().first()
        val player = page.requireView().findViewById<PlayerView>(R.id.playerView).player!!
        // playWhenReady confirms that the page is set to play, not only loaded.
        assertTrue(player.playWhenReady)
        // The !! calls fail the test if the player has no current item or the item has no local
        // configuration.
        return player.currentMediaItem!!.localConfiguration!!.uri.toString()
    }

    private fun makeVideo(video: File) {
        // A one-second sine tone gives the clip an audio track for the converter to extract;
        // -shortest ends the file with the shorter stream.
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=32x32:rate=5:duration=1",
            "-f", "lavfi", "-i", "sine=duration=1", "-shortest", "-c:v", "mpeg4", "-c:a", "aac", video.path).inheritIO().start()
        // A non-zero ffmpeg exit fails the test before any app code runs.
        assertEquals(0, ffmpeg.waitFor())
    }
}
