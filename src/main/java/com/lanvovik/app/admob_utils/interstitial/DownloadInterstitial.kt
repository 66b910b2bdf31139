/*
 * Binds the shared load-and-show logic in CachedInterstitial to a download-only ad slot and
 * loading flag.
 */
package com.lanvovik.app.admob_utils.interstitial

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The interstitial shown before a download starts.
 */
class DownloadInterstitial : CachedInterstitial("Download Interstitial") {

    /**
     * Kept in the companion object, so a new DownloadInterstitial() made where the ad is shown
     * still finds the ad that another instance loaded.
     */
    companion object {
        var downloadInterstitialAd: InterstitialAd? = null
        var isDownloadInterLoading: Boolean = false
    }

    /**
     * Redirects the base class's reads and writes of the ad to the companion slot.
     */
    override var cachedAd: InterstitialAd?
        get() = downloadInterstitialAd
        set(value) { downloadInterstitialAd = value }
    override var isLoading: Boolean
        get() = isDownloadInterLoading
        set(value) { isDownloadInterLoading = value }

    fun loadDownloadInterstitialAd(
        mActivityContext: Activity?, adId: String, adEnable: Boolean,
        isPremiumUser: Boolean, networkStatus: Boolean
    ) = loadAd(mActivityContext, adId, adEnable, isPremiumUser, networkStatus)

    fun showDownloadInterstitialAd(activity: Activity?, onAction: () -> Unit) = showAd(activity, onAction)
}
