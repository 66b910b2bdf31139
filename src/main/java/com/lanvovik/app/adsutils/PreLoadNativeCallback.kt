/*
 * Callback contract reporting a preloaded native ad or a failure message.
 */
package com.lanvovik.app.adsutils

import com.google.android.gms.ads.nativead.NativeAd

interface PreLoadNativeCallback {
    fun onAdLoaded(nativeAd: NativeAd)

    fun onAdFailedToLoad(adError: String)
}
