/*
 * Loads an interstitial ad into one slot shared by every instance, then shows it a single time.
 * loadVideoInterstitialAd runs the checks in isAdReadyForLoad, raises the loading flag and starts
 * the SDK request. The request callback either stores the ad or clears the slot.
 * showVideoInterstitialAd attaches the callback built by onAdCallback and shows the stored ad.
 * That callback keeps Const.interstitialShown up to date and runs the caller's action. A load has
 * to finish before a show call does anything.
 */
package com.lanvovik.app.admob_utils.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug

class VideoScreenIntersAd {

    /**
     * Checks run in a fixed order: purchase, remote flag, connectivity, activity state, blank ID,
     * then a load already in flight. The first check that fails logs a reason and returns false.
     * For example, an interId of "  " trims to empty and stops the load.
     */
    private fun isAdReadyForLoad(
        activity: Activity?, interId: String, adEnable: Boolean,
        isAppPurchased: Boolean, isInternetConnected: Boolean
    ): Boolean {
        if (isAppPurchased) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: Premium user, skipping ad load.")
            return false
        }
        if (!adEnable) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: Remote config is off, skipping ad load.")
            return false
        }
        if (!isInternetConnected) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: No internet connection, skipping ad load.")
            return false
        }
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: Invalid activity state, skipping ad load.")
            return false
        }
        if (interId.trim().isEmpty()) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: Invalid ad ID, skipping ad load.")
            return false
        }
        // This stops a second request from starting while one is pending. Only the two load
        // callbacks reset the flag.
        if (isVideoIntersLoading) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: ad is already loading.")
            return false
        }

        return true
    }

    fun loadVideoInterstitialAd(
        activity: Activity, interId: String, adEnable: Boolean, isAppPurchased: Boolean,
        isInternetConnected: Boolean
    ) {
        if (!isAdReadyForLoad(activity, interId, adEnable, isAppPurchased, isInternetConnected)) return

        try {
            // Check if there is already a preloaded videoIntersAd
            if (videoIntersAd == null) {
                isVideoIntersLoading = true
                InterstitialAd.load(activity, interId, AdRequest.Builder().build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // A failed load also sets the global shown flag to false, so other
                            // code does not treat an interstitial as on screen.
                            Const.interstitialShown = false
                            isVideoIntersLoading = false
                            videoIntersAd = null
                        }

                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            isVideoIntersLoading = false
                            videoIntersAd = interstitialAd
                            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: ad loaded successfully.")
                        }
                    })
            } else {
                logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: ad is already preloaded.")
            }
        } catch (e: Exception) {
            logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: Error loading ad $e")
        }
    }

    /**
     * onAction runs when the ad is dismissed or fails to show, not when it appears, so the caller
     * resumes only after the ad is gone. The slot is cleared in all three cases.
     */
    private fun onAdCallback(onAction: (() -> Unit)?): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Const.interstitialShown = false
                onAction?.invoke()
                videoIntersAd = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Const.interstitialShown = false
                onAction?.invoke()
                videoIntersAd = null
            }

            override fun onAdShowedFullScreenContent() {
                Const.interstitialShown = true
                // Clearing the slot on show lets a new load begin while this ad is still
                // displayed.
                videoIntersAd = null
                logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: ad showed successfully.")
            }

            override fun onAdImpression() {
                logDebug("DOWNLOADER_ADS", "Videos Screen Interstitial: ad impression logged.")
            }
        }
    }

    /**
     * If the activity is null or no ad is stored, nothing is shown and onAction is not invoked, so
     * the caller must handle that path itself.
     */
    fun showVideoInterstitialAd(
        activity: Activity?,
        onAction: (() -> Unit)? = null
    ) {
        activity?.let { act ->
            if (videoIntersAd != null) {
                videoIntersAd?.let { ad ->
                    ad.fullScreenContentCallback = onAdCallback(onAction)
                    ad.show(act)
                }
            }
        }
    }

    /**
     * This state lives in the companion, so every instance reads and writes the same ad and
     * loading flag.
     */
    companion object {
        var videoIntersAd: InterstitialAd? = null
        var isVideoIntersLoading: Boolean = false
    }

}
