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

/**
 * Load and show for an interstitial whose ad and loading flag are kept by the subclass (in its
 * companion object, so all instances share one cached ad and one in-flight request).
 */
abstract class CachedInterstitial(private val name: String) {

    protected abstract var cachedAd: InterstitialAd?
    protected abstract var isLoading: Boolean

    protected fun loadAd(
        mActivityContext: Activity?,
        adId: String,
        adEnable: Boolean,
        isPremiumUser: Boolean,
        networkStatus: Boolean
    ) {
        if (isPremiumUser || !adEnable || !networkStatus || mActivityContext == null ||
            mActivityContext.isFinishing || mActivityContext.isDestroyed || adId.trim().isEmpty()
        ) {
            logDebug("DOWNLOADER_ADS", "$name: Ad not loaded: Conditions not met.")
            return
        }
        if (isLoading || cachedAd != null) {
            logDebug("DOWNLOADER_ADS", "$name: ad is already loading or loaded.")
            return
        }
        isLoading = true
        InterstitialAd.load(mActivityContext, adId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logDebug("DOWNLOADER_ADS", "$name: failed to load: $adError")
                    Const.interstitialShown = false
                    isLoading = false
                    cachedAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    logDebug("DOWNLOADER_ADS", "$name: ad loaded.")
                    isLoading = false
                    cachedAd = interstitialAd
                }
            })
    }

    /**
     * The action always runs: at once for a subscriber, with no ad or no valid activity; otherwise
     * after the ad is dismissed or fails to show.
     */
    protected fun showAd(activity: Activity?, onAction: () -> Unit) {
        val ad = cachedAd
        if (AdsConstants.purchaseStatus || ad == null || activity == null ||
            activity.isFinishing || activity.isDestroyed
        ) {
            logDebug("DOWNLOADER_ADS", "$name: no ad shown.")
            onAction()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Const.interstitialShown = false
                cachedAd = null
                onAction()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logDebug("DOWNLOADER_ADS", "$name: failed to show: $adError")
                Const.interstitialShown = false
                cachedAd = null
                onAction()
            }

            override fun onAdShowedFullScreenContent() {
                Const.interstitialShown = true
                // Emptied as soon as the ad is on screen, so each ad is shown at most once.
                cachedAd = null
            }
        }
        ad.show(activity)
    }
}
