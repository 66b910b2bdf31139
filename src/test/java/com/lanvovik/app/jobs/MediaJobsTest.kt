/*
 * Robolectric tests of the Downloaded screen: a real download from Home into
 * Download/VideoDownloader, pausing and resuming it, the list of videos, playing one and seeking,
 * and the row menu's Info and Delete. A test either goes through downloadFromHome, which pastes a
 * page on Home, picks a quality and launches the intent Home records, or writes video files with
 * clips and opens the screen directly. Each scenario goes into opened, and clear closes them,
 * stops the backend, resets statics and deletes the folder. The main looper's clock moves only
 * when a test ticks or idles it, so waits pair Compose polling with looper steps.
 */
package com.lanvovik.app.jobs

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.VideoDownloader
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.allscreens.DownloadedActivity
import com.lanvovik.app.ui.activities.allscreens.HomeActivity
import com.lanvovik.app.ui.activities.playvideo.PlayVideo
import com.lanvovik.app.utils.Utils
import com.lanvovik.backend.BackendServer
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J7-J13: the Downloaded screen's download rows, its list of videos, playing and the row menu. */
@RunWith(AndroidJUnit4::class)
class MediaJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val tmp = TemporaryFolder()
    private val app = ApplicationProvider.getApplicationContext<VideoDownloader>()
    /**
     * Public Download/VideoDownloader: where downloads land and where clips writes; clear deletes
     * it after each test.
     */
    private val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader")
    private var server: BackendServer? = null
    /** The JDK's HTTP server logs each answer, its request line and status, here at FINE. */
    private val httpLog = Logger.getLogger("com.sun.net.httpserver")

    /** Home and the Downloaded screen it opened; left open, their compositions keep later tests from idling. */
    private val opened = mutableListOf<ActivityScenario<*>>()

    @After
    fun clear() {
        // Newest first, so each Downloaded screen closes before the Home that opened it.
        opened.reversed().forEach { it.close() }
        server?.stop()
        forgetDownloadAd()
        DownloadedActivity.downloadViewModel = null
        dir.deleteRecursively()
    }

    /** Opens the screen on its own, nothing to download; it shows the videos through its own view model. */
    private fun openDownloaded(grant: Boolean = true): ActivityScenario<DownloadedActivity> {
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        return ActivityScenario.launch(DownloadedActivity::class.java).also { opened += it }
    }

    /** Tiny one-minute mp4 files in Download/VideoDownloader, the first one newest (the list's first row). */
    private fun clips(vararg names: String): List<File> = names.mapIndexed { i, name ->
        dir.mkdirs()
        File(dir, name).also {
            // ffmpeg's lavfi source renders 60 s of 32x32 blue frames, -y overwriting any file of
            // that name; waitFor holds until it exits, so the file is whole before its date is
            // set.
            ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=60",
                "-pix_fmt", "yuv420p", it.path).start().waitFor()
            // Each name is a minute older than the one before: with first and second, second is
            // dated now minus 60 000 ms, so first sorts on top.
            it.setLastModified(System.currentTimeMillis() - i * 60_000L)
        }
    }

    /** Starts where the user does: [page] pasted on Home, [quality] picked in the info sheet, its Download tapped. */
    private fun downloadFromHome(page: String, quality: String) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val home = ActivityScenario.launch(HomeActivity::class.java).onActivity { it.onNetworkAvailable() }.also { opened += it }
        // Home's one text field takes the page address.
        compose.onNode(hasSetTextAction()).performTextReplacement(page)
        compose.onNodeWithText("Download").performClick()
        waitForText(quality)
        compose.onNodeWithText(quality).performClick()
        // Two Download nodes exist now, Home's and the info sheet's; the last match is taken as
        // the sheet's.
        compose.onAllNodesWithText("Download").onLast().performClick()
        var next: Intent? = null
        // The download ad's loader stays 1.2 s before the ad shows.
        compose.waitUntil(10_000) { tick(); home.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
        // Home's start is only recorded, so the Downloaded screen is launched from it by hand.
        opened += ActivityScenario.launch<DownloadedActivity>(next)
    }

    /** Lets 100 ms pass on the main looper's clock, which stands still while the test does not move it. */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitForFile(name: String, size: Int): File {
        val file = File(dir, name)
        // Polls up to 20 s for the exact byte count; a file not yet created reads as length 0.
        compose.waitUntil(20_000) { file.length() == size.toLong() }
        return file
    }

    /**
     * Up to 30 s until exactly one node shows [text]: assertExists fails on zero matches and on
     * several.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess }

    /** Opens the screen on its one video and picks [action] from the row's menu. */
    private fun chooseFromRowMenu(action: String) {
        openDownloaded()
        waitForText("clip.mp4")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText(action).performClick()
    }

    @Test
    fun chosenQualityDownloadsIntoVideoDownloaderUnderThePagesName() {
        val media = tmp.newFolder("media")
        server = startBackend(media)
        // A 1000-byte 480p file beside clip1's served 720p one; the download must match the 720p
        // bytes, not these.
        File(media, "clip1/480p.mp4").writeBytes(ByteArray(1000))
        downloadFromHome("https://www.example.com/videos/clip1", "720p (HD)")
        val served = File(media, "clip1/720p.mp4").readBytes()
        assertArrayEquals(served, waitForFile("clip1.mp4", served.size).readBytes())
    }

    @Test
    fun aRunningDownloadPausesAndResumesFromItsRow() {
        val media = tmp.newFolder("media")
        server = startBackend(media)
        // 3 000 000 bytes whose value cycles with the index, so bytes written at the wrong offset
        // after resuming would fail the compare.
        val body = ByteArray(3_000_000) { (it * 3).toByte() }
        File(media, "clip2/720p.mp4").apply { parentFile!!.mkdirs() }.writeBytes(body)
        val answers = CopyOnWriteArrayList<String>()
        // FINE lets the server's answer records through; the handler keeps each message in a
        // thread-safe list, as the server logs from its own threads.
        httpLog.level = Level.FINE
        httpLog.addHandler(object : Handler() {
            override fun publish(record: LogRecord) { answers += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        })
        downloadFromHome("https://www.example.com/videos/clip2", "720p (HD)")
        // Pause appears only once the row is downloading; each check moves the looper clock 100 ms
        // so the UI can update.
        compose.waitUntil(10_000) { tick(); runCatching { compose.onNodeWithContentDescription("Pause").assertExists() }.isSuccess }
        compose.onNodeWithContentDescription("Pause").performClick()
        // A moment passes: the transfer stops and the list redraws its rows.
        repeat(3) { Thread.sleep(100); tick() }
        compose.onNodeWithContentDescription("Resume").performClick()
        assertArrayEquals(body, waitForFile("clip2.mp4", body.size).readBytes())
        // Exactly one answer was 206 Partial Content: the resume asked for the rest by range once.
        assertEquals(1, answers.count { "[206" in it })
    }

    @Test
    fun downloadedVideosAreListed() {
        clips("first.mp4", "second.mp4")
        openDownloaded()
        // Waiting for the older clip, then the newer one must also be there.
        waitForText("second.mp4")
        compose.onNodeWithText("first.mp4").assertExists()
    }

    @Test
    fun withoutStoragePermissionTheUserIsSentToSettings() {
        // Without the grant, the screen shows a toast and starts the app's details page in system
        // settings, both checked on its own shadow.
        openDownloaded(grant = false).onActivity {
            assertEquals("Grant storage permission to continue", ShadowToast.getTextOfLatestToast())
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(it).nextStartedActivity.action)
        }
    }

    @Test
    fun tappingARowPlaysItTheSliderSeeksAndPreviousStepsBackToTheFirst() {
        clips("first.mp4", "second.mp4")
        val screen = openDownloaded()
        waitForText("second.mp4")
        compose.onNodeWithText("second.mp4").performClick()
        lateinit var play: Intent
        screen.onActivity { play = shadowOf(it).nextStartedActivity }
        assertEquals(PlayVideo::class.java.name, play.component?.className)
        // Index 1: rows run newest first, so second.mp4 follows first.mp4.
        assertEquals(1, play.getIntExtra("position", -1))
        assertEquals(listOf("first.mp4", "second.mp4"),
            play.getParcelableArrayListExtra("videoListFiles", VideoModel::class.java)!!.map { it.videoTitle })

        screen.close() // its rows show the names too; the player's header shows "second.mp4"
        ActivityScenario.launch<PlayVideo>(play)
        // The slider lies between the position and duration labels; a drag to 52.5 % of it seeks to 0:31.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(" 1:00").fetchSemanticsNodes().isNotEmpty() }
        // The labels keep a space on the slider's side: 0:00 sits left of it and 1:00 right.
        val labels = listOf("0:00 ", " 1:00").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
        compose.onNodeWithText("0:00 ").performTouchInput {
            // Coordinates are local to the 0:00 label: the drag starts 10 dp past its right edge
            // and spans to 10 dp short of the 1:00 label's left edge.
            val from = width + 10.dp.toPx()
            val to = labels[1].left - labels[0].left - 10.dp.toPx()
            down(Offset(from, centerY))
            moveTo(Offset(from + (to - from) * 0.525f, centerY))
            up()
        }
        compose.onNodeWithText("0:31 ").assertExists()
        compose.onNodeWithText("second.mp4").assertExists()
        // The first Previous steps from second.mp4 back to first.mp4 with no toast; the second
        // finds nothing before the first row.
        compose.onNodeWithContentDescription("Previous").performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
        compose.onNodeWithContentDescription("Previous").performClick()
        assertEquals("No previous video available", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoFromTheRowMenuShowsTypeSizeAndDate() {
        val file = clips("clip.mp4").single()
        chooseFromRowMenu("Info")
        compose.onNodeWithText("video/mp4").assertExists()
        // The expected size and date are formatted by Utils from the same file.
        compose.onNodeWithText(Utils.getFileSize(file)).assertExists()
        compose.onNodeWithText(Utils.getFileDate(file)).assertExists()
    }

    @Test
    fun deleteFromTheRowMenuOfAFileTheMediaStoreDoesNotKnowKeepsIt() {
        val file = clips("clip.mp4").single()
        chooseFromRowMenu("Delete")
        // The clip was written straight to disk, so the media store has no entry for it; deleting
        // reports failure and the file stays.
        assertEquals("Try again failed to delete!", ShadowToast.getTextOfLatestToast())
        assertTrue(file.exists())
    }
}
