/*
 * When loading has finished without an error, sets the shared state to the raw videos followed by
 * videoList; otherwise the state is left unchanged.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.runtime.MutableState

suspend fun combineVideos(
    isLoading: Boolean,
    errorMessage: String?,
    combinedVideos: MutableState<List<String>>,
    rawVideos: List<String>,
    videoList: List<String>,
) {
    if (!isLoading && errorMessage == null) {
        combinedVideos.value = rawVideos + videoList
    }
}
