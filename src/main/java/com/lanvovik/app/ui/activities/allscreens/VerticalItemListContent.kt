/*
 * Fills a LazyList with one VerticalItem for each string in combinedVideos, and draws each row
 * through the activity.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class VerticalItemListContent(
    private val combinedVideos: MutableState<List<String>>,
    private val activity: HomeActivity,
    private val metadata: List<Triple<String, String, String>>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Reads the list once, so the count and each row's video come from the same snapshot. For
        // example, three strings give rows 0 to 2.
        val currentItems = combinedVideos.value
        // Because key is null, rows are keyed by position: inserting at the front shifts the row
        // state onto different videos. The contentType lambda returns null, so every row shares
        // one type.
        listScope.items(
            count = currentItems.size,
            key = null,
            contentType = { index ->
                currentItems[index]
                null
            },
        ) { index ->
            with(activity) {
                VerticalItem(
                    index = index,
                    video = currentItems[index],
                    videoList = combinedVideos.value,
                    metadata = metadata,
                )
            }
        }
    }
}
