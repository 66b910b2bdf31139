/*
 * Clears the expanded flag first, then passes the index and video model captured at construction
 * to the pop-up callback.
 */
package com.lanvovik.app.utils

import androidx.compose.runtime.MutableState
import com.lanvovik.app.model.VideoModel

internal class VideoItemCardPopUpAction(
    private val onPopUpClicked: (index: Int, videoModel: VideoModel) -> Unit,
    private val index: Int,
    private val videoModel: VideoModel,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onPopUpClicked(index, videoModel)
    }
}
