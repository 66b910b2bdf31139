/*
 * Renders one video row of a lazy list as a VideoItemCard followed by a gradient divider. A row
 * click goes to VideoItemClickHandler, which gets the row index together with dataList. The
 * overflow button goes to VideoItemPopupMenuHandler, which shares the showVideoInfo and
 * selectedFile states with the enclosing screen.
 */
package com.lanvovik.app.ui.activities.home.screen

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResultRegistry
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryColor
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.GradientDivider
import com.lanvovik.app.utils.VideoItemCard

internal class VideoItemsIndexedContent(
    private val items: List<VideoModel>,
    private val theme: Boolean,
    private val videoViewModel: VideoPlayViewModel,
    private val activity: Activity,
    private val dataList: List<VideoModel>,
    private val context: Context,
    private val activityResultRegistry: ActivityResultRegistry,
    private val downloadViewModel: DownloadViewModel,
    private val showVideoInfo: MutableState<Boolean>,
    private val selectedFile: MutableState<String>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The row's model comes from items, and the same index is passed with dataList to the
        // click handler.
        val item = items[index]
        // A new click handler is built on every click, while the popup handler is built each time
        // this row composes.
        VideoItemCard(
            theme, item,
            onItemClick = {
                VideoItemClickHandler(videoViewModel, item, activity, dataList, index, context)(item)
            },
            onMoreVertClick = VideoItemPopupMenuHandler(
                videoViewModel, context, activityResultRegistry,
                item, downloadViewModel, showVideoInfo, selectedFile
            )
        )
        // Drawn under every card, including the last one, with 15dp of bottom padding.
        GradientDivider(
            startColor = primaryColor,
            endColor = secondaryColor,
            thickness = 3.dp, paddingBottom = 15.dp
        )
    }
}
