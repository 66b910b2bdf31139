/*
 * Loads, caches and shows one rewarded interstitial ad, kept in companion-object state that every
 * instance shares. loadRewardedAd runs a chain of guards. If none applies and no ad is cached, it
 * starts an asynchronous load whose callbacks clear the loading flag and store either the ad or
 * null. showRewardedAd attaches a full-screen callback to the cached ad and shows it. The cache is
 * cleared once the ad is shown or fails to show, so loadRewardedAd must run again before the next
 * show.
 */
package com.lanvovik.app.admob_utils.rewarded_ad

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class AdmobRewardedInter {
    companion object {
        /**
         * Set just before a load starts and cleared in both load callbacks, so calls made while a
         * load is in flight are rejected by the loading guard.
         */
        @Volatile
        var isRewardedInterLoading: Boolean = false
        /**
         * Null means no ad is loaded yet, the load failed, or the ad has already been shown or
         * dropped.
         */
        var rewardedInterAd: RewardedInterstitialAd? = null

        val rewardedInterID: String = "ca-app-pub-3940256099942544/5354046379"

    }


    fun loadRewardedAd(
        activity: Activity?,
        rewardedId: String,
        adEnable: Int,
        isAppPurchased: Boolean,
        isInternetConnected: Boolean
    ) {
        // The guards are checked top to bottom, and the first match only logs, so no load starts.
        // For example, a purchased user with adEnable 0 logs only the premium message.
        when {
            isAppPurchased -> Log.e("DOWNLOADER_ADS", "onAdFailedToLoad -> Premium user")
            adEnable == 0 -> Log.e("DOWNLOADER_ADS", "onAdFailedToLoad -> Remote config is off")
            !isInternetConnected -> Log.e("DOWNLOADER_ADS", "onAdFailedToLoad -> Internet is not connected")
            activity == null -> Log.e("DOWNLOADER_ADS", "onAdFailedToLoad -> Context is null")
            // activity is smart-cast to non-null here because the previous branch caught null.
            activity.isFinishing || activity.isDestroyed -> Log.e(
                "DOWNLOADER_ADS",
                "onAdFailedToLoad -> activity is finishing or destroyed"
            )

            // Because of trim, an id made only of spaces counts as empty.
            rewardedId.trim().isEmpty() -> Log.e("DOWNLOADER_ADS", "onAdFailedToLoad -> Ad id is empty")
            isRewardedInterLoading -> Log.e("DOWNLOADER_ADS", "onAdFailedToLoad -> rewarded inter is loading...")
            else -> {
                try {
                    // An ad that is already cached is kept, and only a log line is written.
                    if (rewardedInterAd == null) {
                        isRewardedInterLoading = true
                        val adRequest = AdRequest.Builder().build()
                        RewardedInterstitialAd.load(activity, rewardedId, adRequest,
                            object : RewardedInterstitialAdLoadCallback() {
                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    Log.e("DOWNLOADER_ADS", "Rewarded onAdFailedToLoad: " + adError.message)
                                    isRewardedInterLoading = false
                                    rewardedInterAd = null
                                }

                                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                                    Log.i("DOWNLOADER_ADS", "Rewarded onAdLoaded")
                                    isRewardedInterLoading = false
                                    rewardedInterAd = ad
                                }
                            })
                    } else {
                        Log.i("DOWNLOADER_ADS", "admob Rewarded onPreloaded")
                    }
                } catch (ex: Exception) {
                    Log.e("DOWNLOADER_ADS", ex.message.toString())
                }

            }
        }
    }


    fun showRewardedAd(activity: Activity?, onAction: (() -> Unit)? = null) {
        // If either value is null, nothing is shown and onAction is never invoked, so the caller
        // gets no callback.
        if (activity != null && rewardedInterAd != null) {
            // The callback is attached before show so that every display event reaches these
            // handlers.
            rewardedInterAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("DOWNLOADER_ADS", "admob Rewarded onAdDismissedFullScreenContent")
                    // onAction runs on dismissal or failure to show, whether or not a reward was
                    // earned. The shown ad was dropped in onAdShowedFullScreenContent, so an ad
                    // loaded meanwhile is kept.
                    onAction?.invoke()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e(
                        "DOWNLOADER_ADS",
                        "admob Rewarded Interstitial onAdFailedToShowFullScreenContent: ${adError.message}"
                    )
                    // The caller's action runs before the reference is cleared.
                    onAction?.invoke()
                    rewardedInterAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("DOWNLOADER_ADS", "admob Rewarded Interstitial onAdShowedFullScreenContent")
                    // Clearing on show makes isRewardedLoaded return false while the ad is still
                    // on screen.
                    rewardedInterAd = null
                }

                override fun onAdImpression() {
                    Log.d("DOWNLOADER_ADS", "admob Rewarded Interstitial onAdImpression")
                }

            }
            // The reward lambda only logs, so the caller is not told whether a reward was earned.
            rewardedInterAd?.show(activity) {
                Log.i("DOWNLOADER_ADS", "admob Rewarded Interstitial onUserEarnedReward")
            }


        }

    }

    fun isRewardedLoaded(): Boolean {
        return rewardedInterAd != null
    }


    /**
     * Drops the cached ad without showing it, so the next loadRewardedAd requests a fresh one.
     */
    fun dismissRewarded(){
        rewardedInterAd = null
    }

}
