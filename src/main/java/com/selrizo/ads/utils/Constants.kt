/*
 * Holds compile-time string constants: the log tag used by AdsUtil.recordLog and one ad unit ID
 * per ad format, all inlined at call sites because they are const val.
 */
package com.selrizo.ads.utils

object Constants {
    const val TAG = "AdsTag"
    //Test Ids
    const val mAppOpenAdId = "ca-app-pub-3940256099942544/9257395921"
    const val mCollapsableBannerAdId = "ca-app-pub-3940256099942544/2014213617"
    const val mBannerAdId = "ca-app-pub-3940256099942544/6300978111"
    const val mInterstitialAdId = "ca-app-pub-3940256099942544/1033173712"
    const val mInterstitialVideoAdId = "ca-app-pub-3940256099942544/5224354917"
    const val mNativeAdId = "ca-app-pub-3940256099942544/2247696110"
}
