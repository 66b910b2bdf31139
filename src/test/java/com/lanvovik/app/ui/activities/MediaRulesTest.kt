/*
 * Drives the download, conversion and end-of-video rules against real collaborators under
 * Robolectric. Each download test starts a local HTTP server through serving, builds a
 * DownloadViewModel on a fresh OkHttpClient, adds DownloadTask objects and polls them with
 * awaitMain, which idles the main looper between checks so that posted status and list updates
 * run. The conversion test makes its input with an ffmpeg process, so ffmpeg has to be on the
 * PATH. The player test puts a VideoPlayerStateImpl into the ended state by hand and feeds it to
 * handleVideoEnd.
 */
package com.lanvovik.app.ui.activities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Environment
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.downloader.Status
import com.lanvovik.app.core.filemanger.TaskDaoImpl
import com.lanvovik.app.core.mediamodule.MediaProvider
import com.lanvovik.app.di.remote.VideoRepositoryImpl
import com.lanvovik.app.model.DownloadTask
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.playvideo.handleVideoEnd
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.ui.viewmodels.ConverterViewModel.ConversionState
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.sun.net.httpserver.HttpServer
import com.telriro.videoplayer.Util
import com.telriro.videoplayer.VideoPlayerStateImpl
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rules of the media screens: download rows, conversion states, the player's end of video. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MediaRulesTest {
    /**
     * A fresh folder for each test holds the conversion inputs, and JUnit deletes it afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun downloadRowCompletesWithTheFileOrFailsAndLeavesTheList() {
        val body = ByteArray(300_000) { it.toByte() }
        serving(mapOf("v.mp4" to body)) { base ->
            val viewModel = downloadViewModel()
            val ok = DownloadTask(videoTitle = "clip", videoDownloadURL = "$base/v.mp4", originalUrl = "page")
            viewModel.addItemToList(context, ok)
            // The wait ends on completion or on failure, whichever comes first, so a failed
            // download stops the wait instead of timing out, and the asserts then tell which one
            // it was.
            awaitMain { ok.downloadStatus.takeIf { it != Status.DOWNLOADING } }
            assertEquals(Status.COMPLETED, ok.downloadStatus)
            assertEquals(100f, ok.progress)
            // The file lands in the public Downloads folder under VideoDownloader, with a name
            // that starts with the task's title; single fails if there is no such file or more
            // than one.
            val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader")
                .listFiles()!!.single { it.name.startsWith("clip") }
            assertEquals(body.size.toLong(), saved.length())

            // missing.mp4 is not in the served map, so the server answers 404.
            val bad = DownloadTask(videoTitle = "gone", videoDownloadURL = "$base/missing.mp4", originalUrl = "page2")
            viewModel.addItemToList(context, bad)
            awaitMain { bad.downloadStatus.takeIf { it != Status.DOWNLOADING } }
            assertEquals(Status.FAILED, bad.downloadStatus)
            // progressList is polled rather than read once, so updates posted to the main looper
            // get a chance to run before the row's absence is checked.
            awaitMain { viewModel.progressList.value?.takeIf { bad !in it } }
            assertTrue(bad !in viewModel.downloadVideoList)
        }
    }

    /**
     * a (1000 bytes) is served at once, slow-b streams 400_000 bytes in 20 pieces of 20_000 over
     * about 2 s, and late-c waits 1 s before its headers, so c is added after a has completed and
     * while b is still running.
     */
    @Test
    fun aDownloadAddedAfterOneFinishedWhileAnotherRunsKeepsItsRow() = serving(mapOf(
        "a.mp4" to ByteArray(1000), "slow-b.mp4" to ByteArray(400_000), "late-c.mp4" to ByteArray(1000)
    )) { base ->
        val viewModel = downloadViewModel()
        val (a, b, c) = listOf("a.mp4", "slow-b.mp4", "late-c.mp4").map { DownloadTask(videoTitle = it, videoDownloadURL = "$base/$it") }
        viewModel.addItemToList(context, a)
        viewModel.addItemToList(context, b)
        awaitMain { a.downloadStatus.takeIf { it == Status.COMPLETED } }
        viewModel.addItemToList(context, c)
        // This is an identity check: the row must be this very task object.
        awaitMain { viewModel.downloadVideoList.takeIf { list -> list.any { it === c } } }
        // Waiting for b's progress to move shows that b is still downloading once c's row exists,
        // so the final list is taken mid-download.
        val progress = b.progress
        awaitMain { b.progress.takeIf { it != progress } }
        // a has left the list on completion, and b and c remain in the order they were added.
        assertEquals(listOf(b, c), viewModel.downloadVideoList)
    }

    @Test
    fun twoFailedDownloadsBothLeaveTheList() = serving(emptyMap()) { base ->
        val viewModel = downloadViewModel()
        // x gets its 404 at once while late-y is answered only after 1 s, so waiting for y's
        // failure is enough before both are checked.
        val (x, y) = listOf("x.mp4", "late-y.mp4").map { DownloadTask(videoTitle = it, videoDownloadURL = "$base/$it") }
        viewModel.addItemToList(context, x)
        viewModel.addItemToList(context, y)
        awaitMain { y.downloadStatus.takeIf { it == Status.FAILED } }
        assertEquals(Status.FAILED, x.downloadStatus)
        assertTrue(viewModel.downloadVideoList.isEmpty())
    }

    @Test
    fun aRetriedDownloadIsBackInTheListAndCompletes() {
        // A concurrent map is used because the server's threads read it while the test adds r.mp4
        // between the two attempts.
        val files = ConcurrentHashMap<String, ByteArray>()
        serving(files) { base ->
            val viewModel = downloadViewModel()
            val task = DownloadTask(videoTitle = "r.mp4", videoDownloadURL = "$base/r.mp4")
            viewModel.addItemToList(context, task)
            // The first attempt fails because r.mp4 is not served yet.
            awaitMain { task.downloadStatus.takeIf { it == Status.FAILED } }
            files["r.mp4"] = ByteArray(1000)
            viewModel.retryDownload(context, task)
            assertEquals(Status.COMPLETED, awaitMain { task.downloadStatus.takeIf { it == Status.COMPLETED } })
            assertEquals(listOf(task), viewModel.downloadVideoList)
        }
    }

    @Test
    fun aDownloadWithoutATitleIsSavedAsNewVideo() = serving(mapOf("n.mp4" to ByteArray(1000))) { base ->
        val task = DownloadTask(videoTitle = null, videoDownloadURL = "$base/n.mp4")
        downloadViewModel().addItemToList(context, task)
        assertEquals(Status.COMPLETED, awaitMain { task.downloadStatus.takeIf { it == Status.COMPLETED } })
        // With a null title the file is saved as "new video" with no extension, and it holds all
        // 1000 served bytes.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader/new video")
        assertEquals(1000L, saved.length())
    }

    @Test
    fun conversionCompletesFailsOnBadInputAndFindsAnExistingMp3() {
        val video = File(tmp.root, "tiny.mp4")
        // Builds a 1 s clip from ffmpeg's lavfi sources: a 32x32 test pattern at 5 fps plus a sine
        // tone, cut to the shorter stream and encoded as mpeg4 video and AAC audio; a zero exit
        // code is required before the test goes on.
        val process = ProcessBuilder(
            "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=32x32:rate=5:duration=1",
            "-f", "lavfi", "-i", "sine=duration=1", "-shortest", "-c:v", "mpeg4", "-c:a", "aac", video.path
        ).inheritIO().start()
        assertEquals(0, process.waitFor())
        val viewModel = ConverterViewModel(MediaProvider(context))

        // convertVideo only opens the dialogue in the Neutral state, and the conversion itself
        // starts with startConverting.
        viewModel.convertVideo(video.path)
        assertTrue(viewModel.dialogueVisible.value)
        assertEquals(ConversionState.Neutral, viewModel.conversionState.value)
        viewModel.startConverting()
        assertEquals(ConversionState.Completed, awaitConversion(viewModel))
        // The MP3 takes the video's base name, tiny, and is written to Downloads/VideoDownloader.
        val mp3 = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader/tiny.mp3")
        assertTrue(mp3.length() > 0)

        viewModel.convertVideo(video.path) // already converted: reported Completed without converting
        // The modification time is read before the second run, so an unchanged value afterwards
        // shows the existing MP3 was not rewritten.
        val modified = mp3.lastModified()
        viewModel.startConverting()
        assertEquals(ConversionState.Completed, awaitConversion(viewModel))
        assertEquals(modified, mp3.lastModified())

        // A text file with an .mp4 name is given as the source, and its conversion has to end in
        // Failed.
        viewModel.convertVideo(tmp.newFile("broken.mp4").apply { writeText("no video") }.path)
        viewModel.startConverting()
        assertEquals(ConversionState.Failed, awaitConversion(viewModel))

        viewModel.showDialogue(false) // clears the source: nothing to convert
        viewModel.startConverting()
        assertEquals(ConversionState.Failed, awaitConversion(viewModel))
    }

    @Test
    fun endOfVideoRepeatsOrMovesOnOrGoesBackAfterTheLast() {
        // A bare Activity supplies the context and window that the player state and handleVideoEnd
        // need.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scope = CoroutineScope(Dispatchers.Main)
        val state = VideoPlayerStateImpl(
            ExoPlayer.Builder(activity).build(), activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager,
            activity.window, scope, autoHideVideoInterface = 6000, positionIntervalMs = 500
        )
        val videos = arrayListOf(VideoModel("a", "/a.mp4"), VideoModel("b", "/b.mp4"))
        val position = mutableStateOf(0)
        var backs = 0
        try {
            // The state is put into the ended state directly, because no media is played here.
            state.onPlaybackStateChanged(Player.STATE_ENDED)
            // The repeat setting lives globally in Util, so the finally block turns it off again
            // for later tests.
            Util.setVideoRepeat(true)
            // Three calls trace the cases on a two-video list: with repeat on, index 0 is kept;
            // with repeat off, the index moves from 0 to 1; and at the last index the back
            // callback runs once while the index stays at 1.
            handleVideoEnd(state, position, videos, activity) { backs++ }
            assertEquals(0 to 0, position.value to backs)
            Util.setVideoRepeat(false)
            handleVideoEnd(state, position, videos, activity) { backs++ }
            assertEquals(1 to 0, position.value to backs)
            handleVideoEnd(state, position, videos, activity) { backs++ }
            assertEquals(1 to 1, position.value to backs)
        } finally {
            Util.setVideoRepeat(false)
            scope.cancel()
            state.player.release()
        }
    }

    /**
     * Each call builds a new view model with its own OkHttpClient and a TaskDaoImpl on the
     * application context.
     */
    private fun downloadViewModel() = DownloadViewModel(VideoRepositoryImpl(OkHttpClient()), TaskDaoImpl(context))

    /** Serves [files] by name: a name with "slow" in 20 pieces 100 ms apart, one with "late" after 1 s; others 404. */
    private fun serving(files: Map<String, ByteArray>, test: (String) -> Unit) {
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // base URL is built; the cached pool lets a slow or late response run beside the others.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val name = ex.requestURI.path.drop(1)
                if ("late" in name) Thread.sleep(1000)
                val body = files[name]
                // A length of -1 tells HttpServer there is no body, so a 404 is closed with
                // nothing written.
                ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
                val pieces = if ("slow" in name) 20 else 1
                ex.responseBody.use { out ->
                    if (body != null) for (i in 0 until pieces) {
                        // Each piece is size/pieces bytes taken at offset i*size/pieces; for
                        // slow-b that is 20 pieces of 20_000 bytes, flushed one by one with 100 ms
                        // between them, about 2 s in all.
                        out.write(body, i * body.size / pieces, body.size / pieces)
                        out.flush()
                        if (pieces > 1) Thread.sleep(100)
                    }
                }
            }
            start()
        }
        try {
            test("http://127.0.0.1:${server.address.port}")
        } finally {
            // The server stops at once even when the test threw, so no server outlives its test.
            server.stop(0)
        }
    }

    /**
     * The wait lasts while the state is Converting, and the !! turns a timeout into a failure
     * instead of returning a null state.
     */
    private fun awaitConversion(viewModel: ConverterViewModel): ConversionState =
        awaitMain { viewModel.conversionState.value.takeIf { it != ConversionState.Converting } }!!

    /**
     * Polls up to 1500 times, idling the main looper before each check and sleeping 10 ms after
     * it, so at least 15 s pass before it gives up. It returns the first non-null value, or else a
     * last reading that may be null. Idling is needed because Robolectric runs main-looper tasks
     * only when the test lets it.
     */
    private fun <T> awaitMain(value: () -> T?): T? {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        return value()
    }
}
