package com.selrizo.ads.core

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.selrizo.ads.utils.AdsUtil

/**
 * Requests one native ad (on the main thread) and hands it to successListener; failedListener
 * gets the reason. A premium user gets no request.
 */
fun preLoadNativeOnMain(
    context: Context,
    adNativeId: String,
    failedListener: ((String?) -> Unit)?,
    successListener: ((NativeAd) -> Unit)?
) {
    if (AdsUtil.isPremiumUser) {
        recordLog("You are Premium User")
        failedListener?.invoke("You are Premium User")
        return
    }
    recordLog("Native Ad Loading Request....")
    AdLoader.Builder(context, adNativeId)
        .forNativeAd { nativeAd ->
            recordLog("Native Ad Loaded....")
            successListener?.invoke(nativeAd)
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                recordLog("Native AdFailedToLoad - ${loadAdError.message}")
                failedListener?.invoke(loadAdError.message)
            }
        })
        .build()
        .loadAd(AdRequest.Builder().build())
}

/** The Fragment form: loads with the fragment's context; a detached fragment gets a failure. */
fun preLoadNativeOnMain(
    fragment: Fragment,
    adNativeId: String,
    failedListener: ((String?) -> Unit)?,
    successListener: ((NativeAd) -> Unit)?
) {
    fragment.context?.let { preLoadNativeOnMain(it, adNativeId, failedListener, successListener) }
        ?: failedListener?.invoke("Fragment is not attached")
}

/** Loads a native ad and shows it in adFrame with layoutRes, then tells successListener. */
fun loadNativeAdOnMain(
    activity: Activity,
    adNativeId: String,
    failedListener: ((String?) -> Unit)?,
    adFrame: FrameLayout?,
    layoutRes: Int,
    adAttributes: AdAttributes?,
    successListener: ((NativeAd) -> Unit)?
) {
    preLoadNativeOnMain(activity, adNativeId, failedListener) { nativeAd ->
        activity.populateNativeAdView(nativeAd, adFrame, layoutRes, adAttributes)
        successListener?.invoke(nativeAd)
    }
}

/** The Fragment form: shows the ad through the fragment's activity. */
fun loadNativeAdOnMain(
    fragment: Fragment,
    adNativeId: String,
    failedListener: ((String?) -> Unit)?,
    adFrame: FrameLayout?,
    layoutRes: Int,
    adAttributes: AdAttributes?,
    successListener: ((NativeAd) -> Unit)?
) {
    val activity = fragment.activity
    if (activity == null) {
        failedListener?.invoke("Fragment is not attached")
        return
    }
    loadNativeAdOnMain(activity, adNativeId, failedListener, adFrame, layoutRes, adAttributes, successListener)
}
