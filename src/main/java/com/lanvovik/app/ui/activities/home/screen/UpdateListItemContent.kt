/*
 * Renders one download row of a lazy list, wiring the row's retry, pause, resume and completion
 * callbacks to DownloadViewModel. An instance holds the task list, theme flag and context, and the
 * list calls invoke once per index.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanvovik.app.model.DownloadTask
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.showToast

internal class UpdateListItemContent(
    private val progressList: List<DownloadTask>,
    private val theme: Boolean,
    private val downloadViewModel: DownloadViewModel,
    private val context: Context,
) {

    /**
     * index must fall within progressList; scope is not read.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // On completion a toast shows the task title, and downloadVideoUrl is reset to an empty
        // VideoDownloadInfo.
        ItemDownload(
            video = progressList[index],
            isDarkTheme = theme,
            retryClicked = { downloadViewModel.retryDownload(context, it) },
            pausedClicked = { downloadViewModel.pauseVideo(it.videoId) },
            resumeClicked = { downloadViewModel.resumeVideo(it.videoId) },
            downloadCompleted = { task ->
                context.showToast(task.videoTitle + " Downloaded Successfully")
                downloadViewModel.downloadVideoUrl.value = VideoDownloadInfo()
            }
        )
    }


}
