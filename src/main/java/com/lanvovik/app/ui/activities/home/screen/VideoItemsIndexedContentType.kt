package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.model.VideoModel

internal class VideoItemsIndexedContentType(
    private val items: List<VideoModel>
) : (Int) -> Any? {

    /**
     * Always returns null, so all rows share one content type; an out-of-range index still throws.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
