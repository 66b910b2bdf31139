/*
 * Loads and shows one rewarded ad, holding it and a loading flag in companion fields shared by
 * every instance. loadRewardedAd starts a request only when ads are allowed, no ad is held and no
 * load is running. showRewardedAd attaches full-screen callbacks and shows the stored ad, dropping
 * the reference once it is shown or fails. After a dismissal or a failed show it runs onAction.
 */
package com.lanvovik.app.admob_utils.rewarded_ad

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug

class AdmobRewarded {


    companion object {
        /**
         * Set before a request and reset in every load callback and in the catch, so a call made
         * while a load is pending returns early.
         */
        @Volatile
        var isRewardedLoading = false
        var rewardedAd: RewardedAd? = null
        
    }

    fun loadRewardedAd(
        activity: Activity?, rewardedId: String, adEnable: Int, isAppPurchased: Boolean, isInternetConnected: Boolean
    ) {

        // Any single condition stops the load. For example, adEnable = 0 or a blank rewardedId
        // returns here, while adEnable = 1 with everything else valid goes on.
        if (isAppPurchased || adEnable == 0 || !isInternetConnected || activity == null || activity.isFinishing || activity.isDestroyed || rewardedId.isBlank()) {
            logDebug("DOWNLOADER_ADS", "RewardedAd: Ad load conditions not met")
            return
        }

        if (rewardedAd != null) {

            logDebug("DOWNLOADER_ADS", "RewardedAd: ad is already loaded")

            return
        }

        if (isRewardedLoading) {

            logDebug("DOWNLOADER_ADS", "RewardedAd:  ad is already loading")
            return
        }


        isRewardedLoading = true
        try {

            RewardedAd.load(activity.applicationContext, rewardedId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {

                    logDebug("DOWNLOADER_ADS", "RewardedAd:  ad loaded")
                    isRewardedLoading = false
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {

                    logDebug("DOWNLOADER_ADS", "RewardedAd:  ad failed to load: ${adError.message}")
                    isRewardedLoading = false
                    rewardedAd = null
                }
            })
        } catch (e: Exception) {
            // Clears the flag if load throws synchronously, since otherwise every later load would
            // stop at the already-loading check.
            isRewardedLoading = false
            logDebug("DOWNLOADER_ADS", "RewardedAd: Exception loading ad: ${e.message}")
        }
    }

    fun showRewardedAd(
        activity: Activity?, onAction: (() -> Unit)? = null
    ) {

        if (rewardedAd == null) {

            logDebug("DOWNLOADER_ADS", "RewardedAd:  ad is not loaded")
            return
        }

        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Callbacks are attached before show, so they receive every show event.
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Const.isInterstitialShown is set true when the ad shows and back to false here
                // on dismissal.
                Const.isInterstitialShown = false

                logDebug("DOWNLOADER_ADS", "RewardedAd:  dismissed")
                rewardedAd = null
                onAction?.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logDebug("DOWNLOADER_ADS", "RewardedAd: Ad failed to show: ${adError.message}")
                rewardedAd = null
                onAction?.invoke()
            }

            override fun onAdShowedFullScreenContent() {
                Const.isInterstitialShown = true

                logDebug("DOWNLOADER_ADS", "RewardedAd: Ad showed")
                // Dropping the reference once the ad shows lets loadRewardedAd request the next ad
                // while this one is on screen.
                rewardedAd = null
            }

            override fun onAdImpression() {
                logDebug("DOWNLOADER_ADS", "RewardedAd: Ad impression recorded")
            }
        }

        // The reward listener only logs type and amount, and onAction runs on dismissal whether or
        // not a reward was earned.
        rewardedAd?.show(activity) { rewardItem ->

            logDebug("DOWNLOADER_ADS", "RewardedAd: User earned reward: ${rewardItem.type}, ${rewardItem.amount}")
        }
    }

    /**
     * Resets the shared state so the next loadRewardedAd call can start a fresh request even if
     * one was pending.
     */
    fun clearRewardedAd() {
        rewardedAd = null
        isRewardedLoading = false
    }

    fun isRewardedLoaded(): Boolean = rewardedAd != null
}
