package com.lanvovik.app.jobs

import android.Manifest
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.VideoDownloader
import com.lanvovik.app.core.filemanger.TaskDaoImpl
import com.lanvovik.app.di.remote.VideoRepositoryImpl
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.allscreens.DownloadedActivity
import com.lanvovik.app.ui.activities.playvideo.PlayVideo
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.Utils
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J7-J13: the Downloaded screen's download rows, its list of videos, playing and the row menu. */
@RunWith(AndroidJUnit4::class)
class MediaJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<VideoDownloader>()
    private val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader")
    private var server: HttpServer? = null

    @After
    fun clear() {
        server?.stop(0)
        DownloadedActivity.downloadViewModel = null
        dir.deleteRecursively()
    }

    /** Opens the screen as Home and the info sheet do: the shared view model, with [info] to download. */
    private fun openDownloaded(info: VideoDownloadInfo = VideoDownloadInfo(), grant: Boolean = true): ActivityScenario<DownloadedActivity> {
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        DownloadedActivity.downloadViewModel = DownloadViewModel(VideoRepositoryImpl(OkHttpClient()), TaskDaoImpl(app))
            .apply { downloadVideoUrl.value = info }
        return ActivityScenario.launch(DownloadedActivity::class.java)
    }

    /** Tiny mp4 files in Download/VideoDownloader, the first one newest (the list's first row). */
    private fun clips(vararg names: String): List<File> = names.mapIndexed { i, name ->
        dir.mkdirs()
        File(dir, name).also {
            ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=1",
                "-pix_fmt", "yuv420p", it.path).start().waitFor()
            it.setLastModified(System.currentTimeMillis() - i * 60_000L)
        }
    }

    /** Serves [body] at /v.mp4 in 16 KB pieces [pause] ms apart, answering a Range request with the rest. */
    private fun serve(body: ByteArray, pause: Long, ranges: MutableList<String>): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/v.mp4") { ex ->
                val range = ex.requestHeaders.getFirst("Range")?.also { ranges += it }
                val from = range?.substringAfter("=")?.substringBefore("-")?.toInt() ?: 0
                ex.sendResponseHeaders(if (from > 0) 206 else 200, (body.size - from).toLong())
                try {
                    ex.responseBody.use { out ->
                        for (i in from until body.size step 16_384) {
                            out.write(body, i, minOf(16_384, body.size - i)); out.flush(); Thread.sleep(pause)
                        }
                    }
                } catch (_: IOException) {
                }
            }
            start()
        }
        server = s
        return "http://127.0.0.1:${s.address.port}/v.mp4"
    }

    private fun waitForFile(name: String, size: Int): File {
        val file = File(dir, name)
        compose.waitUntil(20_000) { file.length() == size.toLong() }
        return file
    }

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
    fun chosenQualityDownloadsIntoVideoDownloaderWithTheServersBytes() {
        val body = ByteArray(100_000) { (it * 7).toByte() }
        openDownloaded(VideoDownloadInfo(serve(body, 0, mutableListOf()), "clip.mp4", "https://www.facebook.com/v/1"))
        assertArrayEquals(body, waitForFile("clip.mp4", body.size).readBytes())
    }

    @Test
    fun aRunningDownloadPausesAndResumesFromItsRow() {
        val body = ByteArray(1_000_000) { (it * 3).toByte() }
        val ranges = CopyOnWriteArrayList<String>()
        openDownloaded(VideoDownloadInfo(serve(body, 40, ranges), "slow.mp4", "page"))
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithContentDescription("Pause").assertExists() }.isSuccess }
        compose.onNodeWithContentDescription("Pause").performClick()
        Thread.sleep(300)
        compose.onNodeWithContentDescription("Resume").performClick()
        assertArrayEquals(body, waitForFile("slow.mp4", body.size).readBytes())
        assertEquals(1, ranges.size)
    }

    @Test
    fun downloadedVideosAreListed() {
        clips("first.mp4", "second.mp4")
        openDownloaded()
        waitForText("second.mp4")
        compose.onNodeWithText("first.mp4").assertExists()
    }

    @Test
    fun withoutStoragePermissionTheUserIsSentToSettings() {
        openDownloaded(grant = false).onActivity {
            assertEquals("Grant storage permission to continue", ShadowToast.getTextOfLatestToast())
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(it).nextStartedActivity.action)
        }
    }

    @Test
    fun tappingARowPlaysItAndPreviousStepsBackToTheFirst() {
        clips("first.mp4", "second.mp4")
        val screen = openDownloaded()
        waitForText("second.mp4")
        compose.onNodeWithText("second.mp4").performClick()
        lateinit var play: Intent
        screen.onActivity { play = shadowOf(it).nextStartedActivity }
        assertEquals(PlayVideo::class.java.name, play.component?.className)
        assertEquals(1, play.getIntExtra("position", -1))
        assertEquals(listOf("first.mp4", "second.mp4"),
            play.getParcelableArrayListExtra("videoListFiles", VideoModel::class.java)!!.map { it.videoTitle })

        ActivityScenario.launch<PlayVideo>(play)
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
        compose.onNodeWithText(Utils.getFileSize(file)).assertExists()
        compose.onNodeWithText(Utils.getFileDate(file)).assertExists()
    }

    @Test
    fun deleteFromTheRowMenuOfAFileTheMediaStoreDoesNotKnowKeepsIt() {
        val file = clips("clip.mp4").single()
        chooseFromRowMenu("Delete")
        assertEquals("Try again failed to delete!", ShadowToast.getTextOfLatestToast())
        assertTrue(file.exists())
    }
}
