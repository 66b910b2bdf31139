/*
 * Merges the loaded videos into the displayed list once a load has ended without error.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.runtime.MutableState

private fun updateCombinedVideos(
    isLoading: Boolean,
    errorMessage: String?,
    combinedVideos: MutableState<List<String>>,
    rawVideos: List<String>,
    videoList: List<String>,
) {
    if (!isLoading && errorMessage == null) {
        // For example, ["a"] + ["b","c"] gives ["a","b","c"]. Duplicates are kept, and otherwise
        // the previous list remains.
        combinedVideos.value = rawVideos + videoList
    }
}
