/*
 * Loads Google Mobile Ads native ads and shows them inside a caller's FrameLayout, in either a
 * large layout filled by bindNativeAdView or a small layout filled by populateSmallNativeAdView.
 * There are two routes: the load methods request an ad and inflate it straight into the container
 * when it arrives, while AdManager preloads one ad into a shared loadedAd slot that the display
 * methods read later. The display methods only show what an earlier preloadNativeAd has stored, so
 * the preload must succeed first or the container is hidden. loadNativeAd instead hands its result
 * to a callback and leaves display to the caller.
 */
package com.lanvovik.app.admob_utils.pre_load_native_ad

import android.annotation.SuppressLint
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
import com.lanvovik.app.adsutils.bindNativeAdView
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.databinding.NativeLargeAdBinding
import com.lanvovik.app.videodownloader.databinding.NativeLayoutCategorySplashBinding

/**
 * The instance methods keep no ad between calls; the only ad kept across calls is
 * AdManager.loadedAd.
 */
class MainNativeAd(var context: Context) {

    /**
     * Shows the preloaded ad in the large layout, clearing the container first so repeated calls
     * replace views rather than stack them. If nothing was preloaded, or the preload failed or was
     * cleared, the container is hidden instead.
     */
    fun displayLargeAd(context: Context, frameLayout: FrameLayout) {
        if (AdManager.loadedAd != null) {
            frameLayout.removeAllViews()
            val largeAdBinding = NativeLargeAdBinding.inflate(LayoutInflater.from(context))
            // The ad is not consumed here, so it stays in AdManager and can be bound again until
            // clearLoadedAd runs.
            bindNativeAdView(largeAdBinding.root, AdManager.loadedAd!!)
            frameLayout.addView(largeAdBinding.root)
            frameLayout.visibility = View.VISIBLE

        } else {
            frameLayout.visibility = View.GONE
            logDebug("DOWNLOADER_ADS", "No ad to display")
        }
    }

    /**
     * Same flow as displayLargeAd but with the small layout; let captures loadedAd once, so the ad
     * bound is the one that was checked.
     */
    fun displaySmallAd(context: Context, frameLayout: FrameLayout) {
        AdManager.loadedAd?.let { ad ->
            frameLayout.removeAllViews()
            val smallAdBinding = NativeLayoutCategorySplashBinding.inflate(LayoutInflater.from(context))
            populateSmallNativeAdView(ad, smallAdBinding)
            frameLayout.addView(smallAdBinding.root)
            frameLayout.visibility = View.VISIBLE
        } ?: run {
            frameLayout.visibility = View.GONE
            logDebug("Ads", "No ad to display")
        }
    }

    @SuppressLint("CheckResult")
    fun loadLargeNativeAd(activity: Activity, nativeId: String, frameLayout: FrameLayout) {
        // Hidden until an ad arrives, so a failed load leaves the container collapsed rather than
        // showing an empty frame.
        frameLayout.visibility = View.GONE

        val builder = AdLoader.Builder(activity, nativeId)
        // Runs when the ad arrives, which can be after the user left the screen; for a destroyed
        // activity the ad is released instead of being attached to a dead view tree.
        builder.forNativeAd { ad: NativeAd ->
            if (activity.isDestroyed) {
                ad.destroy()
                return@forNativeAd
            }

            val largeAdBinding = NativeLargeAdBinding.inflate(LayoutInflater.from(activity))
            bindNativeAdView(largeAdBinding.root, ad)
            // The old content is removed only after the new view is inflated and bound, so it
            // stays visible until the replacement is ready.
            frameLayout.removeAllViews()
            frameLayout.addView(largeAdBinding.root)
            frameLayout.visibility = View.VISIBLE
        }

        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        // The listener only logs, so on failure the container stays GONE from the first step.
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                logDebug("Ads", "Native onAdFailedToLoad ${loadAdError.message}")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                logDebug("Ads", "onAdLoaded: ")
            }
        }).build()


        // Each call starts a new request and nothing here cancels an earlier one, so two calls on
        // one container each replace its content when they land.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    @SuppressLint("CheckResult")
    fun loadSmallNativeAd(activity: Activity, context: Context, nativeId: String, frameLayout: FrameLayout) {
        frameLayout.visibility = View.GONE
        val builder = AdLoader.Builder(context, nativeId)
        builder.forNativeAd { nativeAd: NativeAd ->
            if (activity.isDestroyed) {
                nativeAd.destroy()
                return@forNativeAd
            }
            val smallAdBinding = NativeLayoutCategorySplashBinding.inflate(LayoutInflater.from(context))
            populateSmallNativeAdView(nativeAd, smallAdBinding)

            frameLayout.removeAllViews()
            frameLayout.addView(smallAdBinding.root)
            frameLayout.visibility = View.VISIBLE
        }
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                logDebug("Ads", "Native onAdFailedToLoad ${loadAdError.message}")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                logDebug("Ads", "onAdLoaded: ")
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }


    /**
     * Shows nothing itself: the callback gets (true, ad) on success and (false, null) on failure,
     * and nothing here destroys the ad it hands over.
     */
    fun loadNativeAd(context: Context, nativeAdId: String, isAdLoaded: (Boolean, NativeAd?) -> Unit) {
        // If building or starting the request throws, the exception is only logged and the
        // callback is not called.
        try {
            val builder = AdLoader.Builder(context, nativeAdId).forNativeAd { nativeAd ->
                isAdLoaded(true, nativeAd)
            }

            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)

            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Gathers every field of the error into one multi-line log message.
                    val error =
                        "domain: ${loadAdError.domain}\nCode: ${loadAdError.code}\nMessage: ${loadAdError.message}" +
                            "\nCause: ${loadAdError.cause}\nResponse: ${loadAdError.responseInfo}\nError: $loadAdError"

                    logDebug("NativeAdSmall", "NativeAdsExtension :: loadNativeAd: onAdFailedToLoad -> $error")
                    isAdLoaded(false, null)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    logDebug("NativeAdSmall", "NativeAdsExtension :: loadNativeAd: Native ad loaded successfully")
                }
            }).build()

            logDebug("NativeAdSmall", "NativeAdsExtension :: loadNativeAd: Loading native ad..")
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            logDebug("NativeAdSmall", "NativeAdsExtension :: loadNativeAd: ${e.message}")
        }

    }

    /**
     * Registers the small layout's views with its NativeAdView and fills them, hiding optional
     * assets that are null. A missing call-to-action uses INVISIBLE, which keeps its space, while
     * a missing body or icon uses GONE, which collapses it.
     */
    private fun populateSmallNativeAdView(nativeAd: NativeAd, smallAdBinding: NativeLayoutCategorySplashBinding) {
        val adView = smallAdBinding.root

        // Registering these views tells the ad SDK which view is the headline, body, button and
        // icon.
        adView.apply {
            headlineView = smallAdBinding.adHeadline
            bodyView = smallAdBinding.adBody
            callToActionView = smallAdBinding.adCallToAction
            iconView = smallAdBinding.adAppIcon
        }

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
            smallAdBinding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
            smallAdBinding.adAppIcon.visibility = View.VISIBLE
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)
    }

    /**
     * Process-wide single slot holding at most one preloaded ad. Only preloadNativeAd and
     * clearLoadedAd write it, and both display methods read it.
     */
    object AdManager {
        var loadedAd: NativeAd? = null
            private set

        /**
         * A new successful load replaces loadedAd without destroying the previous ad, and a failed
         * load sets it back to null.
         */
        fun preloadNativeAd(context: Context, nativeId: String, activity: Activity) {

            val builder = AdLoader.Builder(context, nativeId)
            builder.forNativeAd { ad: NativeAd ->
                if (activity.isDestroyed) {
                    ad.destroy()
                    return@forNativeAd
                }
                loadedAd = ad
            }

            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            val adLoader = builder.withNativeAdOptions(adOptions).withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    logDebug("DOWNLOADER_ADS", "Native onAdFailedToLoad: ${loadAdError.message}")
                    loadedAd = null
                }
            }).build()

            adLoader.loadAd(AdRequest.Builder().build())

        }


        /**
         * Destroys the held ad and empties the slot; after this, the display methods hide their
         * container until another preload succeeds.
         */
        fun clearLoadedAd() {
            loadedAd?.destroy()
            loadedAd = null
        }

    }


}
