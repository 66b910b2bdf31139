/*
 * Builds an anchored adaptive banner size for the current orientation from the screen width,
 * converted to density-independent pixels.
 */
package com.selrizo.ads.core

import android.content.Context

import com.google.android.gms.ads.AdSize

class AdaptiveAds(private val context: Context) {

    fun getAdSize(): AdSize {

        val display = context.resources.displayMetrics
        val adWidthPixels = display.widthPixels
        val density = display.density

        // For example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }
}
