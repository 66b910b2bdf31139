/*
 * Checks that ShowVideoInfoSheetDownloadAction gives the download view model the URL of the
 * quality at the chosen index, hides the sheet and runs its callback.
 */
package com.lanvovik.app.ui.components

import android.app.Application
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.core.filemanger.TaskDaoImpl
import com.lanvovik.app.di.remote.VideoRepositoryImpl
import com.lanvovik.app.model.DownloadVideoModel
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class VideoInfoSheetDownloadTest {

    @Test
    fun theQualityChosenIsTheOneDownloaded() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val downloadViewModel = DownloadViewModel(VideoRepositoryImpl(OkHttpClient()), TaskDaoImpl(context))
        // Both qualities come from the same page, and the chosen index 1 is the 720p entry.
        val qualities = arrayListOf(
            DownloadVideoModel("clip_480p.mp4", "http://127.0.0.1/480p.mp4", "480p (SD)", "", "https://www.facebook.com/v/1"),
            DownloadVideoModel("clip_720p.mp4", "http://127.0.0.1/720p.mp4", "720p (HD)", "", "https://www.facebook.com/v/1"),
        )
        val sheetShown = mutableStateOf(true)
        // This records whether the trailing callback passed to the action was run.
        var downloadOpened = false

        // No download ad is loaded, so the download goes ahead at once.
        ShowVideoInfoSheetDownloadAction(
            qualities, mutableIntStateOf(1), context, sheetShown, downloadViewModel, HomeViewModel()
        ) { downloadOpened = true }()

        // The recorded info carries the 720p URL and the page URL, read back from
        // downloadVideoUrl.
        assertEquals(
            VideoDownloadInfo("http://127.0.0.1/720p.mp4", "clip_480p.mp4", "https://www.facebook.com/v/1"),
            downloadViewModel.downloadVideoUrl.value
        )
        // Running the action closes the sheet through the shared state and calls the callback in
        // the same call.
        assertFalse(sheetShown.value)
        assertTrue(downloadOpened)
    }
}
