package com.lanvovik.app.utils

import android.content.Context
import android.content.Intent

/**
 * The Intent that opens [activityClass] on [videoList] at [selectedVideo]. [from] is the list
 * type (Const.FREE_VIDEOS, PREMIUM_VIDEOS, EXIT_VIDEOS); a premium video shows the premium
 * dialog to a non-subscriber.
 */
fun createPlayVideoIntent(
    context: Context,
    videoList: List<String>,
    selectedVideo: String,
    isPremiumVideo: Boolean,
    isShort: Boolean,
    selectedIndex: Int,
    from: String,
    activityClass: Class<*>
): Intent = Intent(context, activityClass).apply {
    putStringArrayListExtra(Const.VIDEO_LIST_FILES, ArrayList(videoList))
    putExtra(Const.VIDEO_ITEM, selectedVideo)
    putExtra(Const.IS_PREMIUM_VIDEO, isPremiumVideo)
    putExtra(IS_SHORT, isShort)
    putExtra(Const.POSITION, selectedIndex)
    putExtra(Const.VIDEO_TYPE, from)
}

private const val IS_SHORT = "isShort"
