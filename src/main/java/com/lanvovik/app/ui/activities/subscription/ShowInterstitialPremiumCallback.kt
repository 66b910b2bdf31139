/*
 * Ends the interstitial started by ShowInterstitialPremiumAction. Whether the ad is dismissed or
 * fails to show, it clears the shown flag, hides the loader, resets the ad counter and moves the
 * subscription screen forward.
 */
package com.lanvovik.app.ui.activities.subscription

import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.callbacks.InterstitialOnShowCallBack
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.utils.Const

class ShowInterstitialPremiumCallback(
    private val loadingAds: LoadingAds,
    private val subscription: Subscription
) : InterstitialOnShowCallBack {
    /**
     * Impression and showing events add nothing beyond the interface defaults.
     */
    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {

        super.onAdShowedFullScreenContent()

    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        Const.interstitialShown = false
        loadingAds.dismissLoader()
        AdsConstants.adInsideCounter = 0
        subscription.moveToNextScreen()
    }

    /**
     * Failure repeats the dismissal steps, so the loader is hidden and the next screen still opens
     * when no ad appears.
     */
    override fun onAdFailedToShowFullScreenContent() {
        super.onAdFailedToShowFullScreenContent()
        Const.interstitialShown = false
        loadingAds.dismissLoader()
        AdsConstants.adInsideCounter = 0
        subscription.moveToNextScreen()
    }
}
