package com.lanvovik.app.admob_utils.interstitial

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lanvovik.app.admob_utils.interstitial.callbacks.InterstitialOnLoadCallBack
import com.lanvovik.app.admob_utils.interstitial.callbacks.InterstitialOnShowCallBack
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug

class AdmobPremiumInterstitial {

    /**
     * Each early return reports failure through the listener with a reason string instead of
     * throwing. The checks run in a fixed order, so only the first unmet condition is reported.
     */
    fun loadInterstitialAd(
        activity: Activity?,
        interId: String,
        adEnable: Boolean,
        isAppPurchased: Boolean,
        isInternetConnected: Boolean,
        listener: InterstitialOnLoadCallBack? = null
    ) {
        // Log whether the user is a premium member
        if (isAppPurchased) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> Premium user")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> Premium user")
            return
        }

        // Log if ads are not enabled in remote config
        if (!adEnable) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> Remote config is off")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> Remote config is off")
            return
        }

        // Log if internet connection is unavailable
        if (!isInternetConnected) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> Internet is not connected")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> Internet is not connected")
            return
        }

        // Validate activity context
        if (activity == null) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> Context is null")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> Context is null")
            return
        }

        if (activity.isFinishing || activity.isDestroyed) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> activity is finishing or destroyed")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> activity is finishing or destroyed")
            return
        }

        // Validate ad ID
        if (interId.trim().isEmpty()) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> Ad id is empty")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> Ad id is empty")
            return
        }

        // This flag is shared through AdsConstants, so a second call during a load gets a failure
        // callback rather than starting a parallel request.
        if (AdsConstants.isInterLoading) {
            logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial -> interstitial is loading...")
            listener?.onAdFailedToLoad("onAdFailedToLoad -> interstitial is loading...")
            return
        }

        try {
            if (AdsConstants.mInterstitialAdPremium == null) {
                // Set before calling load so that calls arriving before either load callback hit
                // the guard above.
                AdsConstants.isInterLoading = true
                InterstitialAd.load(activity, interId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Const.isInterstitialShown = false
                        logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial onAdFailedToLoad $adError")
                        // Clearing the flag on both outcomes lets the next call request again.
                        AdsConstants.isInterLoading = false
                        AdsConstants.mInterstitialAdPremium = null

                        listener?.onAdFailedToLoad("$adError")
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        AdsConstants.isInterLoading = false
                        AdsConstants.mInterstitialAdPremium = interstitialAd
                        logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial onAdLoaded")
                        listener?.onAdLoaded()
                    }
                })
            } else {
                // A cached ad means no network request; the caller is told it is ready through
                // onPreloaded instead of onAdLoaded.
                listener?.onPreloaded()
            }
        } catch (e: Exception) {
            logDebug("DOWNLOADER_ADS", "${e.message}")
        }
    }

    fun showInterstitialAd(
        activity: Activity?,
        listener: InterstitialOnShowCallBack? = null
    ) {
        // These returns never call the listener, so the caller gets no callback when nothing is
        // shown.
        if (activity == null) {
            return
        }

        if (AdsConstants.mInterstitialAdPremium == null) {
            return
        }

        // The callback is replaced on every show, so only the most recent listener receives
        // events.
        AdsConstants.mInterstitialAdPremium?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Const.isInterstitialShown = false
                listener?.onAdDismissedFullScreenContent()
                AdsConstants.mInterstitialAdPremium = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Const.isInterstitialShown = false
                listener?.onAdFailedToShowFullScreenContent()
                AdsConstants.mInterstitialAdPremium = null
            }

            override fun onAdShowedFullScreenContent() {
                Const.isInterstitialShown = true
                listener?.onAdShowedFullScreenContent()
                // The cached ad is cleared as soon as it appears, so a new load may start while
                // this one is still on screen.
                AdsConstants.mInterstitialAdPremium = null
                logDebug("DOWNLOADER_ADS", "PREMIUM Interstitial onAdShowedFullScreenContent")
            }

            override fun onAdImpression() {
                listener?.onAdImpression()
            }
        }

        AdsConstants.mInterstitialAdPremium?.show(activity)
    }

}
