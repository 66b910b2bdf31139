/*
 * Drives three view models over real HTTP against a local BackendServer serving a temporary media
 * folder on the port named by api_base_url. Before each test, ffmpeg makes a clip and its
 * thumbnail, and a copy of the clip is placed under free/. Each test first reads the success
 * state, then the not-found answer, then stops the server mid-test to get the connection-failure
 * state. View models post results on the main looper, so awaitMain idles the Robolectric main
 * looper and polls. Downloaded bytes are compared with the clip on disk to prove the returned URLs
 * point at the served file.
 */
package com.lanvovik.app.data.network

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.data.network.api.api_interface.VideoApiService
import com.lanvovik.app.data.network.api.view_model.VideoUrlViewModel
import com.lanvovik.app.data.network.instagram_downloader_api.model.ApiState
import com.lanvovik.app.data.network.instagram_downloader_api.repo.ApiRepository
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel
import com.lanvovik.app.di.remote.VideoRepositoryImpl
import com.lanvovik.app.core.filemanger.TaskDaoImpl
import com.lanvovik.app.model.DownloadState
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.videodownloader.R
import com.lanvovik.backend.BackendServer
import java.io.File
import java.net.URI
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.lanvovik.app.data.network.api.repository.VideoRepository as VideoListRepository

/** The data layer against the stand-in backend (stubs/), serving a tiny mp4 made with ffmpeg. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BackendViewModelsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Read from the app resources so requests go to the same host and port the app uses; the
     * server binds that port in startServer.
     */
    private val baseUrl = ApplicationProvider.getApplicationContext<Application>().getString(R.string.api_base_url)
    private val client = OkHttpClient()
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()
    private lateinit var clip: File
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        val media = tmp.newFolder("media")
        // The clip1 folder and 720p file name line up with the clip1 page URLs and the "720p (HD)"
        // quality the tests expect.
        clip = File(media, "clip1/720p.mp4").apply { parentFile!!.mkdirs() }
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=1", "-c:v", "mpeg4", clip.path)
        ffmpeg("-i", clip.path, "-frames:v", "1", File(media, "clip1/720p.jpg").path)
        // This copy under free/ is the one file the video-list test expects in the free list.
        clip.copyTo(File(media, "free/a.mp4"))
        server = BackendServer.start(media.toPath(), URI(baseUrl).port)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun videoInfoListsThePageFilesElseFails() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = DownloadViewModel(VideoRepositoryImpl(client), TaskDaoImpl(context))
        val page = "https://www.example.com/videos/clip1?ref=share"
        // single() also asserts that the page yields exactly one video.
        val video = (downloadState(viewModel) { downloadGenericVideo(page) } as DownloadState.Success).downloadVideoModel.single()
        assertEquals(listOf("clip1.mp4", "720p (HD)", page), listOf(video.videoName, video.videoQuality, video.orgURL))
        assertArrayEquals(clip.readBytes(), download(video.videoDownloadURL))
        assertEquals(true, download(video.videoThumbnail).isNotEmpty())

        assertEquals(DownloadState.Failure("No video found for this link."), downloadState(viewModel) { downloadVideo("Tiktok", "https://t.example/@u/video/42") })
        // Stopping the server turns the next request into a connection failure, giving the
        // network-error message.
        server.stop()
        assertEquals(DownloadState.Failure("Failed to connect. Check your internet Connection."), downloadState(viewModel) { downloadGenericVideo(page) })
    }

    private fun downloadState(viewModel: DownloadViewModel, request: DownloadViewModel.() -> Unit): DownloadState? {
        // Clearing the state first keeps a Success or Failure left by the previous request from
        // ending the wait before the new request finishes.
        viewModel.neutralizeState()
        viewModel.request()
        return awaitMain { viewModel.downloadState.value.takeIf { it is DownloadState.Success || it is DownloadState.Failure } }
    }

    @Test
    fun instagramPostGivesTheVideoUrlElseErrorOrException() {
        val viewModel = InstagramDownloaderViewModel(ApiRepository(retrofit))
        viewModel.postInstagramUrl("https://www.instagram.com/reel/clip1/")
        // Only Loading is skipped, so the wait ends on the first result; the cast fails the test
        // unless that result is Success.
        val success = awaitMain { viewModel.apiState.value.takeIf { it != ApiState.Loading } } as ApiState.Success
        assertArrayEquals(clip.readBytes(), download(success.videoUrl))

        viewModel.postInstagramUrl("https://www.instagram.com/reel/unknown/")
        assertEquals(ApiState.Error, awaitMain { viewModel.apiState.value.takeIf { it != ApiState.Loading } })
        server.stop()
        viewModel.postInstagramUrl("https://www.instagram.com/reel/clip1/")
        assertEquals(ApiState.Exception, awaitMain { viewModel.apiState.value.takeIf { it != ApiState.Loading } })
        // The reset to Empty is read straight away without idling, so it is expected to happen
        // synchronously.
        viewModel.updateDownloadState()
        assertEquals(ApiState.Empty, viewModel.apiState.value)
    }

    @Test
    fun videoListsComeFromTheMediaFoldersElseTheErrorMessage() {
        val viewModel = VideoUrlViewModel(VideoListRepository(retrofit.create(VideoApiService::class.java)))
        viewModel.getVideos()
        // The !! fails the test if loading is still true after the whole polling window.
        val state = awaitMain { viewModel.videoUiState.value.takeIf { !it.loading } }!!
        // Only free/ holds a file, so the exit and pro lists stay empty and the free list holds
        // the one served URL under baseUrl's media path.
        assertEquals(listOf(emptyList(), emptyList(), listOf("${baseUrl}media/free/a.mp4")), listOf(state.exitVideos, state.proVideos, state.freeVideos))

        server.stop()
        viewModel.getVideos()
        val failed = awaitMain { viewModel.videoUiState.value.takeIf { !it.loading } }!!
        assertEquals("Failed to connect. Check your internet Connection.", failed.error)
    }

    /**
     * A synchronous call; use closes the response, and body!! fails on a response without a body.
     */
    private fun download(url: String) = client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }

    private fun ffmpeg(vararg args: String) {
        // -v error limits ffmpeg's output to errors, -y overwrites existing files, and inheritIO
        // sends its messages to the test log; a non-zero exit fails the setup.
        val process = ProcessBuilder(listOf("ffmpeg", "-v", "error", "-y") + args).inheritIO().start()
        assertEquals(0, process.waitFor())
    }

    /** Runs the main looper until [value] gives non-null (view models post their results there). */
    private fun <T> awaitMain(value: () -> T?): T? {
        // 500 rounds of about 10 ms give a result roughly five seconds. After that the last read
        // is returned, possibly null, so the caller's cast or assertion fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        return value()
    }
}
