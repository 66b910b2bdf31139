/*
 * Suspend block that asks the shared appInterstitial to show an interstitial ad on the screen's
 * activity, using the ad unit id from string resources.
 */
package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.CoroutineScope

internal class InterstitialShowBlock(
    private val screen: ConverterScreen,
    private val loadingAds: LoadingAds
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        appInterstitial.showInterstitialAd(
            screen.activity, screen.activity.getString(R.string.admob_interstitial_inside)
        ) {
            // In the lambda passed to showInterstitialAd, the loader is dismissed before the
            // activity finishes.
            loadingAds.dismissLoader()
            screen.activity.finish()
        }
    }

}
