package com.lanvovik.app.ui.activities.home.screen

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.runtime.MutableState
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.MediaOperations
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.shareVideo
import com.lanvovik.app.utils.showToast
import java.io.File

/**
 * This class handles the pop-up menu actions for a video item.
 * It implements the Function2 interface, which allows it to be used as a lambda with two parameters.
 * The function logs the click and, based on the action, deletes a video,
 * shares a video, or shows video information.
 */
class VideoItemPopupMenuHandler(
    private val videoViewModel: VideoPlayViewModel,
    private val context: Context,
    private val activityResultRegistry: ActivityResultRegistry,
    private val video: VideoModel,
    private val downloadViewModel: DownloadViewModel,
    private val showVideoInfo: MutableState<Boolean>,
    private val selectedFile: MutableState<String>
) : (Int, VideoModel) -> Unit {

    /**
     * Action codes are 0 delete, 1 share and 2 info. Any other value only logs the click.
     */
    override fun invoke(action: Int, videoModel: VideoModel) {
        Utils.logEvent("Download_Screen_PopUp_clicked")
        when (action) {
            1 -> {
                // Sharing takes the path from the callback's videoModel but the title from the
                // constructor's video. Delete and info use the constructor's video.
                val uri = Uri.parse(videoModel.videoPath)
                context.shareVideo(uri, video.videoTitle)
            }

            0 -> {
                videoViewModel.showDeleteDialog(true)
                MediaOperations(context, activityResultRegistry) { message, isDeleted ->
                    context.showToast(message)
                    // The toast shows in every case, but the list is reloaded only when the
                    // callback reports a deletion.
                    if (isDeleted) {
                        downloadViewModel.refreshVideosFromDirectory(context)
                    }
                }.deleteFile(File(video.videoPath))
            }

            2 -> {
                // Both states are set together, so the info view gets the path from selectedFile.
                showVideoInfo.value = true
                selectedFile.value = video.videoPath
            }
        }
    }
}
