/*
 * A lambda that builds a new SmallVideoPlayerScreenNative on every call.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.lanvovik.app.admob_utils.pre_load_native_ad.SmallVideoPlayerScreenNative

private val SmallVideoPlayerScreenNativeFactory = {
    SmallVideoPlayerScreenNative()
}
