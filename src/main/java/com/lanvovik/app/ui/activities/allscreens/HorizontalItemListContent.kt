/*
 * Fills a lazy list with one item per video string. Each item is drawn by the activity's
 * HorizontalImageWithOverlayAndText, which gets the item's index, the whole list and that item's
 * own entry.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.lazy.LazyListScope

class HorizontalItemListContent(
    private val videoList: List<String>,
    private val activity: HomeActivity,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null key makes items keyed by their position in the list.
        scope.items(videoList.size, null, { index -> videoList[index]; null }) { index ->
            activity.HorizontalImageWithOverlayAndText(
                index = index,
                videoList = videoList,
                video = videoList[index],
            )
        }
    }
}
