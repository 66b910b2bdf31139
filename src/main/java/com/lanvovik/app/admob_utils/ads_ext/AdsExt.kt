package com.lanvovik.app.admob_utils.ads_ext

import android.app.Activity
import com.lanvovik.app.admob_utils.interstitial.SplashInterstitial

/**
 * Shows the splash interstitial if one is loaded, then runs onAction; with no ad, or for a
 * subscriber, onAction runs at once, so the splash always moves on.
 */
fun showInterstitialSplashScreen(activity: Activity, onAction: () -> Unit) {
    SplashInterstitial().showSplashInterstitialAd(activity, onAction)
}
