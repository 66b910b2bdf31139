package com.lanvovik.app.admob_utils.banners.callbacks

/**
 * Every method has an empty default body, so implementers override only the events they need.
 */
interface BannerCallBack {
    fun onAdLoaded() {}
    fun onAdFailedToLoad(adError: String) {}
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdImpression() {}
}
