/*
 * Load-event hooks with empty defaults, so implementers override only what they need.
 */
package com.lanvovik.app.admob_utils.interstitial.callbacks

interface InterstitialOnLoadCallBack {
    fun onAdLoaded() {}
    fun onPreloaded() {}
    fun onAdFailedToLoad(adError: String) {}
}
