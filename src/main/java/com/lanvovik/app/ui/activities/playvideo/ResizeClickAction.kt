/*
 * Zero-argument action that binds an index and a String and ResizeMode pair, then passes both to
 * the resize click callback.
 */
package com.lanvovik.app.ui.activities.playvideo

import com.telriro.videoplayer.ResizeMode

private class ResizeClickAction(
    private val onResizeClick: (Int, Pair<String, ResizeMode>) -> Unit,
    private val index: Int,
    private val resize: Pair<String, ResizeMode>
) : () -> Unit {
    override fun invoke() {
        onResizeClick(index, resize)
    }
}
