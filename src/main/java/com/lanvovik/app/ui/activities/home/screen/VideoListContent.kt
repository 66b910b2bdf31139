/*
 * Adds one grid cell per video path to a LazyGridScope. No keys or spans are given and the content
 * type is null, so cells are keyed by position and use the default span.
 */
package com.lanvovik.app.ui.activities.home.screen

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.lanvovik.app.utils.Utils

private class VideoListContent(
    private val list: List<String>,
    private val screen: ConverterScreen
) : (LazyGridScope) -> Unit {

    override operator fun invoke(scope: LazyGridScope) {
        scope.items(
            count = list.size,
            key = null,
            span = null,
            contentType = { null },
        ) {
            val item = list[it]
            // Picking a video opens the dialog and stores the path as the view model's video
            // source, then logs AudioConverted.
            screen.VideoItem(item, callback = { path ->
                screen.converterViewModel.showDialogue(true)
                screen.converterViewModel.setVideoSource(path)
                Utils.logEvent("AudioConverted")
            })
        }
    }
}
