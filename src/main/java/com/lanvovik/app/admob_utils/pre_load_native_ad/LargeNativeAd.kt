/*
 * Loads one native ad and inflates it into the given frame, setting the surrounding ad area's
 * visibility from the outcome. If the app is purchased, no request is made and the area is hidden.
 * A loaded ad replaces the frame's content and shows the area. A failed load hides it. The ad
 * lives only in its view, and nothing is kept for other screens.
 */
package com.lanvovik.app.admob_utils.pre_load_native_ad

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanvovik.app.adsutils.bindNativeAdView
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.R

/**
 * Loads one large native ad straight into a screen's frame. The whole ad area (adLayout) is hidden
 * for a subscriber and when the load fails; the loading text goes once the ad is shown.
 */
class LargeNativeAd {

    fun loadNativeAds(
        activity: Activity,
        context: Context,
        nativeId: String,
        frameLayout: FrameLayout,
        tvAdLoading: TextView,
        adLayout: View,
        isAppPurchased: Boolean
    ) {
        // Subscribers get no request at all, so neither ad callback ever runs for them.
        if (isAppPurchased) {
            adLayout.visibility = View.GONE
            return
        }
        AdLoader.Builder(context, nativeId)
            .forNativeAd { nativeAd ->
                if (activity.isDestroyed || activity.isFinishing) {
                    // The ad arrived after the screen closed, so it is destroyed instead of being
                    // bound to a view tree that is gone.
                    nativeAd.destroy()
                    return@forNativeAd
                }
                val adView = LayoutInflater.from(context)
                    .inflate(R.layout.admob_large_native_categoryb, null) as NativeAdView
                bindNativeAdView(adView, nativeAd)
                // Clearing the frame first keeps a repeated load from stacking two ad views in it.
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
                tvAdLoading.visibility = View.GONE
                adLayout.visibility = View.VISIBLE
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    logDebug("DOWNLOADER_ADS", "Large Native: failed to load ${loadAdError.message}")
                    // On failure the whole ad area goes, so no empty frame or loading text is left
                    // on screen.
                    adLayout.visibility = View.GONE
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
