/*
 * Binds the shared load-and-show logic in CachedInterstitial to a splash-only ad slot and loading
 * flag, separate from the download one.
 */
package com.lanvovik.app.admob_utils.interstitial

import android.app.Activity
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * The interstitial shown when the splash (or the subscription screen) moves on.
 */
class SplashInterstitial : CachedInterstitial("Splash Interstitial") {

    /**
     * showInterstitialSplashScreen creates a fresh SplashInterstitial on each call, so the ad must
     * live here to outlast the instance that loaded it.
     */
    companion object {
        var splashInterstitialAd: InterstitialAd? = null
        var isSplashInterLoading: Boolean = false
    }

    /**
     * Redirects the base class's reads and writes of the ad to the companion slot.
     */
    override var cachedAd: InterstitialAd?
        get() = splashInterstitialAd
        set(value) { splashInterstitialAd = value }
    override var isLoading: Boolean
        get() = isSplashInterLoading
        set(value) { isSplashInterLoading = value }

    fun loadSplashInterstitialAd(
        mActivityContext: Activity?, adId: String, adEnable: Boolean,
        isPremiumUser: Boolean, networkStatus: Boolean
    ) = loadAd(mActivityContext, adId, adEnable, isPremiumUser, networkStatus)

    fun showSplashInterstitialAd(activity: Activity?, onAction: () -> Unit) = showAd(activity, onAction)
}
