/*
 * Loads a Google Mobile Ads native ad ahead of time into the shared Const.preloadNativeQuantity
 * slot, and fills native ad layouts inside a FrameLayout. preloadNativeAd starts an asynchronous
 * load: its success callback stores the ad, and its failure listener empties the slot. Later,
 * displaySmallAd(context, frameLayout) reads the slot and inflates the splash layout, or hides the
 * frame when the slot is empty; clearLoadedAd destroys the stored ad and empties the slot. The
 * other displaySmallAd overload takes its ad as an argument, uses the onboarding layout and
 * reports the outcome through a callback.
 */
package com.lanvovik.app.admob_utils.pre_load_native_ad

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.databinding.NativeLayoutCategoryOnboardingBinding
import com.lanvovik.app.videodownloader.databinding.NativeLayoutCategorySplashBinding

class PreLoadSmallNativeAd {
    fun preloadNativeAd(
        context: Context,
        nativeId: String,
        activity: Activity
    ) {
        val builder = AdLoader.Builder(context, nativeId)
        builder.forNativeAd { ad: NativeAd ->
            if (activity.isDestroyed) {
                ad.destroy()
                return@forNativeAd
            }
            // Replaces whatever ad the shared slot held, destroying it first. displaySmallAd(context,
            // frameLayout) reads the ad from here.
            Const.preloadNativeQuantity?.destroy()
            Const.preloadNativeQuantity = ad
        }

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val adLoader = builder
            .withNativeAdOptions(adOptions)
            .withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        logDebug("DOWNLOADER_ADS","Native onAdFailedToLoad: ${loadAdError.message}")
                        // A failed load empties the slot, so a later displaySmallAd(context,
                        // frameLayout) hides the frame rather than showing an ad from an earlier
                        // load.
                        Const.preloadNativeQuantity = null
                    }
                }
            )
            .build()

        // loadAd returns before the ad arrives, so the slot is filled only when the callback above
        // runs; a display call made right after this may find the slot empty.
        adLoader.loadAd(AdRequest.Builder().build())
    }
    private fun getLoadedAd(): NativeAd? {
        return Const.preloadNativeQuantity
    }
    /**
     * Destroys the stored ad before clearing the reference; on an empty slot the safe call skips
     * destroy and only sets null again.
     */
    fun clearLoadedAd() {
        Const.preloadNativeQuantity?.destroy()
        Const.preloadNativeQuantity = null
    }
    /**
     * Reads the slot without clearing it, so each call renders the same stored ad object into a
     * freshly inflated splash layout.
     */
    fun displaySmallAd(context: Context,frameLayout: FrameLayout) {
        getLoadedAd()?.let { ad ->
            frameLayout.removeAllViews()
            val smallAdBinding =
                NativeLayoutCategorySplashBinding.inflate(LayoutInflater.from(context))
            populateSmallNativeAdView(ad, smallAdBinding)
            frameLayout.addView(smallAdBinding.root)
            frameLayout.visibility = View.VISIBLE

        } ?: run {
            // The frame's old children are not removed here, because removeAllViews runs only on
            // the branch that has an ad; hiding the frame keeps them out of sight.
            frameLayout.visibility = View.GONE
            logDebug("DOWNLOADER_ADS","No ad to display")

        }
    }


    /**
     * The ad neither comes from nor goes into the shared slot, and the frame's visibility is left
     * unchanged. If inflating or populating throws, the callback gets false, and the frame may
     * already be empty by then.
     */
    fun displaySmallAd(context: Context,frameLayout: FrameLayout,nativeAd: NativeAd,onAdPopulated: (Boolean) -> Unit) {

        try {
            frameLayout.removeAllViews()
            val smallAdBinding =
                NativeLayoutCategoryOnboardingBinding.inflate(LayoutInflater.from(context))
            populateSmallNativeAdViewOnBoarding(nativeAd, smallAdBinding)
            frameLayout.addView(smallAdBinding.root)
            onAdPopulated(true)
        } catch (e: Exception) {
            onAdPopulated(false)
            e.printStackTrace()
        }
    }

    private fun populateSmallNativeAdViewOnBoarding(nativeAd: NativeAd, smallAdBinding: NativeLayoutCategoryOnboardingBinding) {
        // The root of the binding is the NativeAdView itself; each asset view is assigned to it
        // before setNativeAd at the end binds the ad.
        val adView: NativeAdView = smallAdBinding.root
        adView.headlineView = smallAdBinding.adHeadline
        adView.bodyView = smallAdBinding.adBody
        adView.callToActionView = smallAdBinding.adCallToAction
        adView.iconView = smallAdBinding.adAppIcon

        // The headline is set without a null check, while body, call to action and icon are
        // checked below.
        smallAdBinding.adHeadline.text = nativeAd.headline

        if (nativeAd.body == null) {
            smallAdBinding.adBody.visibility = View.GONE
        } else {
            smallAdBinding.adBody.text = nativeAd.body
            smallAdBinding.adBody.visibility = View.VISIBLE
        }

        if (nativeAd.callToAction == null) {
            // A missing call to action uses INVISIBLE, so the button keeps its space in the
            // layout; a missing body or icon uses GONE and collapses.
            smallAdBinding.adCallToAction.visibility = View.INVISIBLE
        } else {
            smallAdBinding.adCallToAction.visibility = View.VISIBLE
            smallAdBinding.adCallToAction.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            smallAdBinding.adAppIcon.visibility = View.GONE
        } else {
            smallAdBinding.adAppIcon.setImageDrawable(
                nativeAd.icon?.drawable
            )
            smallAdBinding.adAppIcon.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
    }
    /**
     * Same steps as populateSmallNativeAdViewOnBoarding, applied to the splash layout binding.
     */
    private fun populateSmallNativeAdView(nativeAd: NativeAd, smallAdBinding: NativeLayoutCategorySplashBinding) {
        val adView: NativeAdView = smallAdBinding.root
        adView.headlineView = smallAdBinding.adHeadline
        adView.bodyView = smallAdBinding.adBody
        adView.callToActionView = smallAdBinding.adCallToAction
        adView.iconView = smallAdBinding.adAppIcon

        smallAdBinding.adHeadline.text = nativeAd.headline

        if (nativeAd.body == null) {
            smallAdBinding.adBody.visibility = View.GONE
        } else {
            smallAdBinding.adBody.text = nativeAd.body
            smallAdBinding.adBody.visibility = View.VISIBLE
        }

        if (nativeAd.callToAction == null) {
            smallAdBinding.adCallToAction.visibility = View.INVISIBLE
        } else {
            smallAdBinding.adCallToAction.visibility = View.VISIBLE
            smallAdBinding.adCallToAction.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            smallAdBinding.adAppIcon.visibility = View.GONE
        } else {
            smallAdBinding.adAppIcon.setImageDrawable(
                nativeAd.icon?.drawable
            )
            smallAdBinding.adAppIcon.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeAd)
    }
}
