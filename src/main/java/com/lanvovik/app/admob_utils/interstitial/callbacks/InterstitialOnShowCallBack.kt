/*
 * Full-screen show event hooks whose empty defaults let implementers override just the events they
 * need.
 */
package com.lanvovik.app.admob_utils.interstitial.callbacks

interface InterstitialOnShowCallBack {
    fun onAdShowedFullScreenContent() {}
    fun onAdImpression() {}
    fun onAdFailedToShowFullScreenContent() {}
    fun onAdDismissedFullScreenContent() {}
}
