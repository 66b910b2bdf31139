/*
 * Holds process-wide ad state: banner views, loading flags, a premium interstitial, and the
 * counters that checkAdsCondition reads. reset clears interstitials held by other holders and
 * destroys the banners.
 */
package com.lanvovik.app.admob_utils.utils

import android.annotation.SuppressLint
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.interstitial.SplashInterstitial
import com.lanvovik.app.admob_utils.interstitial.VideoScreenIntersAd
import com.lanvovik.app.utils.Const

@SuppressLint("StaticFieldLeak")
object AdsConstants {
    var adViewBannerExit: AdView? = null
    var adView: AdView? = null
    var isInterLoading = false
    var isInterLoadingInside = false

    var adInsideCounter = 0
    var isFromPriority = 0
    private var calledWithTwoOnce = true
    var mInterstitialAdPremium: InterstitialAd? = null

    /**
     * The first true result needs priority 2 with input exactly 3, or priority 1 with input at
     * least 2. After that first true result, calledWithTwoOnce stays false, and only input of 3 or
     * more with priority 0 returns true. For example, priority 1 and input 2 gives true, and a
     * later input of 2 gives false.
     */
    fun checkAdsCondition(input: Int): Boolean {
        return if (input == 3 && calledWithTwoOnce && isFromPriority == 2) {
            calledWithTwoOnce = false
            adInsideCounter = 0
            isFromPriority = 0
            true
        } else if (input >= 2 && calledWithTwoOnce && isFromPriority == 1) {
            calledWithTwoOnce = false
            adInsideCounter = 0
            isFromPriority = 0
            true
        } else {
            input >= 3 && !calledWithTwoOnce && isFromPriority == 0
        }
    }

    fun reset() {
        AppInterstitial.appInterstitialAd = null
        DownloadInterstitial.downloadInterstitialAd = null
        SplashInterstitial.splashInterstitialAd = null
        VideoScreenIntersAd.videoIntersAd = null
        mInterstitialAdPremium = null
        // The views are destroyed before their references are dropped.
        adViewBannerExit?.destroy()
        adView?.destroy()
        adView = null
        adViewBannerExit = null
        isInterLoading = false
    }

    /**
     * Re-read on every access rather than cached.
     */
    val purchaseStatus: Boolean
        get() = Const.isUserSubscribe()
}
