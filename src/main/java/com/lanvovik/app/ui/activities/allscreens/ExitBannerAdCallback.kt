/*
 * Receives the result of preloading the exit-screen native ad, and keeps a loaded ad in shared
 * state for later use.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.google.android.gms.ads.nativead.NativeAd
import com.lanvovik.app.adsutils.PreLoadNativeCallback
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug

class ExitBannerAdCallback : PreLoadNativeCallback {
    override fun onAdLoaded(nativeAd: NativeAd) {
        // Replaces any ad stored earlier. A failed load leaves the earlier value in place.
        Const.preloadNativeExit = nativeAd
        logDebug("VIDEO_DOWNLOADER", "Exit preloadNative ")
    }

    override fun onAdFailedToLoad(adError: String) {
        logDebug("VIDEO_DOWNLOADER","preloadNative Exit Failed " +  adError + " "    )
    }
}
