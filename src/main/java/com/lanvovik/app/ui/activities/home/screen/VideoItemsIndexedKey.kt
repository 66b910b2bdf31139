package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.model.VideoModel

internal class VideoItemsIndexedKey(
    private val items: List<VideoModel>
) : (Int) -> Any? {

    /**
     * Always returns null, so rows get no stable key; an out-of-range index still throws.
     */
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}
