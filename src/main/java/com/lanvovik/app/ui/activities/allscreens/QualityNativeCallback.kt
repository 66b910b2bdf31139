/*
 * Receives the result of preloading the quality-screen native ad, and stores a loaded ad in shared
 * state.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.util.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.lanvovik.app.adsutils.PreLoadNativeCallback
import com.lanvovik.app.utils.Const

class QualityNativeCallback : PreLoadNativeCallback {
    override fun onAdLoaded(nativeAd: NativeAd) {
        // Overwrites any earlier ad. If loading fails, the previous value stays as it was.
        Const.preloadNativeQuantity = nativeAd
        Log.e("VIDEO_DOWNLOADER", "Quality Native onAdLoaded ")
    }

    override fun onAdFailedToLoad(adError: String) {
        // Both outcomes are logged at error level under the same tag.
        Log.e("VIDEO_DOWNLOADER", "Quality Native onAdFailedToLoad " + adError + " ")
    }
}
