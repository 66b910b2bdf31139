package com.selrizo.ads.core

import android.app.Activity

import androidx.fragment.app.Fragment

/** Load Interstitial **/
fun Activity.loadInterstitial(
    adInterId: String,
    listener: (Any?) -> Unit,
) {
    // Each helper forwards its arguments unchanged to InterAdmobClass.getInstance(); the listener
    // receives whatever that handler passes back.
    InterAdmobClass.getInstance().loadInterstitialAd(this, adInterId, listener)
}

/** Show Interstitial **/
fun Activity.showInterstitial(
    adInterId: String,
    preload: Boolean,
    listener: (Any?) -> Unit,
) {
    // preload is forwarded as given; showInterstitialAd decides what it does.
    InterAdmobClass.getInstance().showInterstitialAd(this, adInterId, preload, listener)
}

/** Rewarded Interstitial (Activity) **/
fun Activity.loadAndShowRewardedInterstitial(
    adInterId: String,
    listener: (Any?) -> Unit,
) {
    InterAdmobClass.getInstance().loadRewardedInterstitial(this, adInterId, listener)
}

/**
 * Loads and shows an interstitial ad using two ad units: a high-priority one
 * and a low-priority one used as a fallback.
 *
 * @param highPriorityAdUnit The ID of the high-priority interstitial ad unit.
 * @param lowPriorityAdUnit The ID of the low-priority interstitial ad unit.
 * @param listener Callback passed on to the ad handler.
 */
fun Activity.loadAndShowPriorityInterstitial(
    highPriorityAdUnit: String,
    lowPriorityAdUnit: String,
    listener: (Any?) -> Unit,
) {
    // Order matters: the high-priority unit goes before the low-priority one, matching the
    // handler's parameters.
    InterAdmobClass.getInstance().loadAndShowPriorityInterstitial(this,
            highPriorityAdUnit,
            lowPriorityAdUnit,
            listener)
}

/**
 * Splash Screen Interstitial (Activity)
 */
fun Activity.showSplashInterstitial(
    adInterId: String,
    listener: (Any?) -> Unit,
) {
    InterAdmobClass.getInstance().showSplashInterstitial(this, adInterId, listener)
}

/** Load Interstitial (Extension for Fragment) **/
fun Fragment.loadInterstitial(
    adInterId: String,
    listener: (Any?) -> Unit,
) {
    // requireActivity() throws IllegalStateException when the fragment is not attached, so call
    // these Fragment helpers only while attached.
    InterAdmobClass.getInstance().loadInterstitialAd(requireActivity(), adInterId, listener)
}

/**
 * Splash Screen Interstitial (Extension for Fragment)
 * Shows the splash screen interstitial from a Fragment.
 */
fun Fragment.showSplashInterstitial(
    adInterId: String,
    listener: (Any?) -> Unit,
) {
    // Same attachment requirement as Fragment.loadInterstitial.
    InterAdmobClass.getInstance().showSplashInterstitial(requireActivity(), adInterId, listener)
}

/**
 * Extension function to load and show an interstitial ad
 * using two ad unit IDs, one with high priority and one as a fallback.
 *
 * This function is an extension for the Fragment class, simplifying its call
 * from within a Fragment by automatically retrieving the required Activity.
 *
 * @param highPriorityAdUnit The ID of the high-priority interstitial ad unit.
 * @param lowPriorityAdUnit The ID of the low-priority interstitial ad unit.
 * @param listener Callback passed on to the ad handler.
 */

fun Fragment.loadAndShowPriorityInterstitial(
    highPriorityAdUnit: String,
    lowPriorityAdUnit: String,
    listener: (Any?) -> Unit,
) {
    // Same attachment requirement as Fragment.loadInterstitial.
    InterAdmobClass.getInstance().loadAndShowPriorityInterstitial(requireActivity(),
            highPriorityAdUnit,
            lowPriorityAdUnit,
            listener)
}

/** Rewarded Interstitial (Extension for Fragment) **/
fun Fragment.loadAndShowRewardedInterstitial(
    adInterId: String,
    listener: (Any?) -> Unit,
) {
    // Same attachment requirement as Fragment.loadInterstitial.
    InterAdmobClass.getInstance().loadRewardedInterstitial(requireActivity(), adInterId, listener)
}

/** Show Interstitial (Extension for Fragment) **/
fun Fragment.showInterstitial(
    adInterId: String,
    preload: Boolean,
    listener: (Any?) -> Unit,
) {
    // Same attachment requirement as Fragment.loadInterstitial.
    InterAdmobClass.getInstance().showInterstitialAd(requireActivity(),
            adInterId,
            preload,

            listener)
}
