package com.lanvovik.app.admob_utils.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug

class AppInterstitial {

    companion object {
        /**
         * Kept in the companion object, so all instances share one cached ad.
         */
        var appInterstitialAd: InterstitialAd? = null
    }

    private var adLoadedListener: (() -> Unit)? = null

    fun loadInterstitialAd(
        activity: Activity?,
        interId: String,
        adEnable: Boolean,
        isAppPurchased: Boolean,
        isInternetConnected: Boolean,
        retryOnFailure: Boolean = true
    ) {

        // All preconditions fail silently with a single log line; no callback reports which one
        // was unmet.
        if(isAppPurchased || !adEnable || !isInternetConnected || activity == null || interId.trim().isEmpty()) {
            logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad not loaded: Conditions not met.")
            return
        }

        if (AdsConstants.isInterLoadingInside) {
            logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad loading already in progress.")
            return
        }

        // The flag is raised before the cache check and lowered again if an ad is already cached.
        AdsConstants.isInterLoadingInside = true

        if (appInterstitialAd != null) {
            logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad already loaded.")
            AdsConstants.isInterLoadingInside = false
            return
        }

        InterstitialAd.load(
            activity,
            interId,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad failed to load: $adError")
                    Const.isInterstitialShown = false
                    AdsConstants.isInterLoadingInside = false
                    appInterstitialAd = null
                    // Retries once with the same arguments. The flag was cleared first, so the
                    // loading guard does not block the retry.
                    if (retryOnFailure) loadInterstitialAd(activity, interId, adEnable, isAppPurchased, isInternetConnected, false)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad successfully loaded.")
                    AdsConstants.isInterLoadingInside = false
                    appInterstitialAd = interstitialAd
                    adLoadedListener?.invoke()
                }
            }
        )
    }

    fun showInterstitialAd(
        activity: Activity?,
        interId: String,
        onAction: () -> Unit
    ) {
        // Check if the Activity is valid
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Invalid Activity. Ad cannot be shown.")
            onAction()
            return
        }

        // With no ad ready, the caller's action runs at once. A reload starts with ads enabled and
        // internet assumed available; only the purchase status is taken from AdsConstants.
        if (appInterstitialAd == null) {
            logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: No Interstitial Ad available. Attempting to reload.")
            loadInterstitialAd(activity, interId, true, AdsConstants.purchaseStatus, true)
            onAction()
            return
        }

        // Set up full-screen callback
        appInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The caller's action runs only after dismissal, so the flow continues once the ad
                // is closed.
                onAction() // Notify the caller.
                logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad dismissed by user.")
                appInterstitialAd = null // Reset the ad reference.
                Const.isInterstitialShown = false

                // Preload the next ad after dismissal.
                loadInterstitialAd(activity, interId, true, AdsConstants.purchaseStatus, true)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad failed to show: $adError")
                appInterstitialAd = null // Reset the ad reference.
                Const.isInterstitialShown = false

                onAction() // Notify the caller.

                // Attempt to reload the ad.
                loadInterstitialAd(activity, interId, true, AdsConstants.purchaseStatus, true)
            }

            override fun onAdShowedFullScreenContent() {
                logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad is being shown.")
                // Cleared on show, not on dismiss, so the cache is empty while the ad is visible.
                appInterstitialAd = null // Reset the ad reference.
                Const.isInterstitialShown = true
            }

            override fun onAdImpression() {
                logDebug("DOWNLOADER_ADS", "APP_INSIDE_INTER: Ad impression recorded.")
            }
        }

        // Show the ad
        appInterstitialAd?.show(activity)
    }

}
