/*
 * Shows a loader, pauses one second, marks an interstitial as showing and hands display to the
 * subscription screen's ad helper.
 */
package com.lanvovik.app.ui.activities.subscription

import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.utils.Const
import kotlinx.coroutines.delay

class ShowInterstitialPremiumAction(
    private val loadingAds: LoadingAds,
    private val subscription: Subscription
) {
    suspend fun show() {
        loadingAds.showLoader()
        delay(1000)
        // ShowInterstitialPremiumCallback clears this flag again once the ad closes or fails.
        Const.interstitialShown = true
        subscription.admobInterstitial.showInterstitialAd(
            subscription,
            ShowInterstitialPremiumCallback(loadingAds, subscription)
        )
    }
}
