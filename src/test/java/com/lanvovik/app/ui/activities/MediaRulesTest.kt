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
    @get:Rule
    val tmp = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun downloadRowCompletesWithTheFileOrFailsAndLeavesTheList() {
        val body = ByteArray(300_000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/v.mp4") { ex -> ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
            createContext("/missing.mp4") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
            start()
        }
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val viewModel = DownloadViewModel(VideoRepositoryImpl(OkHttpClient()), TaskDaoImpl(context))
            val ok = DownloadTask(videoTitle = "clip", videoDownloadURL = "$base/v.mp4", originalUrl = "page")
            viewModel.addItemToList(context, ok)
            awaitMain { ok.downloadStatus.takeIf { it != Status.DOWNLOADING } }
            assertEquals(Status.COMPLETED, ok.downloadStatus)
            assertEquals(100f, ok.progress)
            val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader")
                .listFiles()!!.single { it.name.startsWith("clip") }
            assertEquals(body.size.toLong(), saved.length())

            val bad = DownloadTask(videoTitle = "gone", videoDownloadURL = "$base/missing.mp4", originalUrl = "page2")
            viewModel.addItemToList(context, bad)
            awaitMain { bad.downloadStatus.takeIf { it != Status.DOWNLOADING } }
            assertEquals(Status.FAILED, bad.downloadStatus)
            awaitMain { viewModel.progressList.value?.takeIf { bad !in it } }
            assertTrue(bad !in viewModel.downloadVideoList)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun conversionCompletesFailsOnBadInputAndFindsAnExistingMp3() {
        val video = File(tmp.root, "tiny.mp4")
        val process = ProcessBuilder(
            "ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=32x32:rate=5:duration=1",
            "-f", "lavfi", "-i", "sine=duration=1", "-shortest", "-c:v", "mpeg4", "-c:a", "aac", video.path
        ).inheritIO().start()
        assertEquals(0, process.waitFor())
        val viewModel = ConverterViewModel(MediaProvider(context))

        viewModel.convertVideo(video.path)
        assertTrue(viewModel.dialogueVisible.value)
        assertEquals(ConversionState.Neutral, viewModel.isConverting.value)
        viewModel.startConverting()
        assertEquals(ConversionState.Completed, awaitConversion(viewModel))
        val mp3 = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader/tiny.mp3")
        assertTrue(mp3.length() > 0)

        viewModel.convertVideo(video.path) // already converted: reported Completed without converting
        val modified = mp3.lastModified()
        viewModel.startConverting()
        assertEquals(ConversionState.Completed, awaitConversion(viewModel))
        assertEquals(modified, mp3.lastModified())

        viewModel.convertVideo(tmp.newFile("broken.mp4").apply { writeText("no video") }.path)
        viewModel.startConverting()
        assertEquals(ConversionState.Failed, awaitConversion(viewModel))

        viewModel.showDialogue(false) // clears the source: nothing to convert
        viewModel.startConverting()
        assertEquals(ConversionState.Failed, awaitConversion(viewModel))
    }

    @Test
    fun endOfVideoRepeatsOrMovesOnOrGoesBackAfterTheLast() {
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
            state.onPlaybackStateChanged(Player.STATE_ENDED)
            Util.setVideoRepeat(true)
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

    private fun awaitConversion(viewModel: ConverterViewModel): ConversionState =
        awaitMain { viewModel.isConverting.value.takeIf { it != ConversionState.Converting } }!!

    private fun <T> awaitMain(value: () -> T?): T? {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        return value()
    }
}
