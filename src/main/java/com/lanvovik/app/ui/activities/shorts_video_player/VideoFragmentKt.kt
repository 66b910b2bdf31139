@file:JvmName("VideoFragmentKt")

package com.lanvovik.app.ui.activities.shorts_video_player

/**
 * Shared log tag for the player fragment's logDebug calls.
 */
const val TAG = "PLAYER_TAG"
