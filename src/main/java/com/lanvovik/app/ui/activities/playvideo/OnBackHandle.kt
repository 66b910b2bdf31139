/*
 * Back callback that exits player fullscreen and calls requestPortraitOrientation before it hands
 * off to the caller's onBackClick.
 */
package com.lanvovik.app.ui.activities.playvideo

import android.app.Activity
import android.view.View
import com.telriro.videoplayer.VideoPlayerState

class OnBackHandle(
    private val playerState: VideoPlayerState,
    private val view: View,
    private val activity: Activity,
    private val onBackClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        playerState.control.setFullscreen(false)
        requestPortraitOrientation(view, activity)
        // Invoked last, after the fullscreen and orientation calls.
        onBackClick()
    }
}
