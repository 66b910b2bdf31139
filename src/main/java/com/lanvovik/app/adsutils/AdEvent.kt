package com.lanvovik.app.adsutils

import com.google.android.gms.ads.AdError

sealed class AdEvent {
    data object Loaded : AdEvent()
    data object Impression : AdEvent()
    data object Clicked : AdEvent()
    data object Closed : AdEvent()
    data object Opened : AdEvent()
    data class Failed(val error: AdError) : AdEvent()

    /** Emitted when the user has clicked the ad’s Swipe Gesture. */
    data object SwipeGestureClicked : AdEvent()
}
