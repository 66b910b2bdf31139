/*
 * Loads AdMob banner ads into AdView objects kept in the shared AdsConstants object. Before any
 * request, a chain of guard checks reports each refusal through BannerCallBack.onAdFailedToLoad.
 * preLoadBannerAdExit builds a new medium-rectangle AdView in AdsConstants.adViewBannerExit, while
 * loadBannerAds reuses whatever view AdsConstants.adView already holds. Both build an AdRequest
 * whose extras depend on BannerType, call loadAd, and attach a listener that passes SDK events on
 * to the callback. The pause, resume and destroy methods act only on AdsConstants.adView, and
 * destroy clears that field, so a later loadBannerAds needs a new view stored there first.
 */
package com.lanvovik.app.admob_utils.banners

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.lanvovik.app.admob_utils.banners.callbacks.BannerCallBack
import com.lanvovik.app.admob_utils.banners.enums.BannerType
import com.lanvovik.app.admob_utils.utils.AdsConstants

class AdmobBanner {
    /**
     * Used for every log in loadBannerAds and the lifecycle methods. The exit-banner listener in
     * preLoadBannerAdExit logs under its own literal tag instead.
     */
    private val tag = "TAG_BANNER_EXIT"

    /**
     * Guards run in a fixed order: purchase, adEnable, internet, null activity, finishing or
     * destroyed activity, blank id. The first one that fails reports its message and returns. For
     * example, a premium user with no internet gets only the premium message. A blank id is one
     * that is empty after trim, so "  " is rejected.
     */
    fun preLoadBannerAdExit(
        activity: Activity?,
        bannerId: String,
        adEnable: Boolean,
        isAppPurchased: Boolean,
        isInternetConnected: Boolean,
        bannerType: BannerType = BannerType.ADAPTIVE_BANNER,
        bannerCallBack: BannerCallBack? = null
    ) {
            if (isAppPurchased) {
                bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Premium user")
                return
            }
            if (!adEnable) {
                bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Remote config is off")
                return
            }
            if (!isInternetConnected) {
                bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Internet is not connected")
                return
            }
            if (activity == null) {
                bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Context is null")
                return
            }
            if (activity.isFinishing || activity.isDestroyed) {
                bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> activity is finishing or destroyed")
                return
            }
            if (bannerId.trim().isEmpty()) {
                bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Ad id is empty")
                return
            }
        // Each call overwrites the shared field with a new AdView, so only the latest preloaded
        // exit banner can be reached through AdsConstants.
        try {
            AdsConstants.adViewBannerExit = AdView(activity)
            AdsConstants.adViewBannerExit?.adUnitId = bannerId

            // The size is fixed at MEDIUM_RECTANGLE for every bannerType. bannerType changes only
            // the request extras below.
            AdsConstants.adViewBannerExit?.setAdSize(AdSize.MEDIUM_RECTANGLE)
            val adRequest = if (adEnable) {
                // ADAPTIVE_BANNER sends a plain request. The two collapsible types put a
                // "collapsible" extra of "bottom" or "top" into the AdMobAdapter network extras
                // bundle.
                when (bannerType) {
                    BannerType.ADAPTIVE_BANNER -> {
                        AdRequest.Builder().build()
                    }

                    BannerType.COLLAPSIBLE_BOTTOM -> {
                        val extras = Bundle()
                        extras.putString("collapsible", "bottom")
                        val builder =
                            AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        builder.build()
                    }

                    BannerType.COLLAPSIBLE_TOP -> {
                        val extras = Bundle()
                        extras.putString("collapsible", "top")
                        val builder =
                            AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        builder.build()
                    }
                }
            } else {
                AdRequest.Builder().build()
            }

            AdsConstants.adViewBannerExit?.loadAd(adRequest)
            // Each override passes its event to bannerCallBack, then calls super where one is
            // called. A null callback leaves only the logs.
            AdsConstants.adViewBannerExit?.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Log.e("VIDEO_DOWNLOADER", "Banner Exit onAdLoaded")
                    bannerCallBack?.onAdLoaded()

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("VIDEO_DOWNLOADER", "Banner Exit onAdFailedToLoad $adError")
                    bannerCallBack?.onAdFailedToLoad(adError.message)
                }


                override fun onAdImpression() {
                    Log.e("VIDEO_DOWNLOADER", "Banner Exit onAdImpression")
                    bannerCallBack?.onAdImpression()
                    super.onAdImpression()
                }

                override fun onAdClicked() {
                    bannerCallBack?.onAdClicked()
                    super.onAdClicked()
                }

                override fun onAdClosed() {
                    bannerCallBack?.onAdClosed()
                    super.onAdClosed()
                }

                override fun onAdOpened() {
                    bannerCallBack?.onAdOpened()
                    super.onAdOpened()
                }

            }
        } catch (e: Exception) {
            // If the exception has no message, toString on the null message gives the text "null"
            // to the callback.
            bannerCallBack?.onAdFailedToLoad(e.message.toString())
        }

    }

    /**
     * adEnable is an Int here. 0 refuses with "Remote config is off", and 1 picks the request
     * matching bannerType. Any other value still loads, but with a plain request. For example,
     * adEnable = 2 with COLLAPSIBLE_TOP sends no collapsible extra. Each guard logs before it
     * notifies the callback.
     */
    fun loadBannerAds(
        activity: Activity?,
        bannerId: String,
        adEnable: Int,
        isAppPurchased: Boolean,
        isInternetConnected: Boolean,
        bannerType: BannerType = BannerType.ADAPTIVE_BANNER,
        bannerCallBack: BannerCallBack? = null
    ) {
        if (isAppPurchased) {
            Log.d(tag, "onAdFailedToLoad -> Premium user")
            bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Premium user")
            return
        }
        if (adEnable == 0) {
            Log.e(tag, "onAdFailedToLoad -> Remote config is off")
            bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Remote config is off")
            return
        }

        if (!isInternetConnected) {
            Log.e(tag, "onAdFailedToLoad -> Internet is not connected")
            bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Internet is not connected")
            return
        }
        if (activity == null) {
            Log.e(tag, "onAdFailedToLoad -> Context is null")

            bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Context is null")
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            Log.e(tag, "onAdFailedToLoad -> activity is finishing or destroyed")

            bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> activity is finishing or destroyed")
            return
        }
        if (bannerId.trim().isEmpty()) {
            Log.e(tag, "onAdFailedToLoad -> Ad id is empty")

            bannerCallBack?.onAdFailedToLoad("onAdFailedToLoad -> Ad id is empty")
            return
        }

        try {
            // This reuses an AdView that must already be in AdsConstants.adView. If it is null,
            // every call below is skipped and bannerCallBack never fires. An exception thrown here
            // is caught below and reported through onAdFailedToLoad. The unit id can be set only
            // once on a view, so a reload keeps the one already set.
            if (AdsConstants.adView?.adUnitId.isNullOrEmpty()) AdsConstants.adView?.setAdUnitId(bannerId)
            val adRequest = if (adEnable == 1) {
                when (bannerType) {
                    BannerType.ADAPTIVE_BANNER -> {
                        AdRequest.Builder().build()
                    }

                    BannerType.COLLAPSIBLE_BOTTOM -> {
                        val extras = Bundle()
                        extras.putString("collapsible", "bottom")
                        val builder =
                            AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        builder.build()
                    }

                    BannerType.COLLAPSIBLE_TOP -> {
                        val extras = Bundle()
                        extras.putString("collapsible", "top")
                        val builder =
                            AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        builder.build()
                    }
                }
            } else {
                AdRequest.Builder().build()
            }

            // Runs only when AdsConstants.adView is non-null, as do the listener assignment below
            // and all of its callbacks.
            AdsConstants.adView?.loadAd(adRequest)

            // Replacing the listener on the reused view means a second loadBannerAds call sends
            // later events only to the newest bannerCallBack.
            AdsConstants.adView?.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    Log.i(tag, "admob banner onAdLoaded")
                    bannerCallBack?.onAdLoaded()

                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e(tag, "admob banner onAdFailedToLoad: ${adError.message}")
                    bannerCallBack?.onAdFailedToLoad(adError.message)
                }


                override fun onAdImpression() {
                    Log.d(tag, "admob banner onAdImpression")
                    bannerCallBack?.onAdImpression()
                    super.onAdImpression()
                }

                override fun onAdClicked() {
                    Log.d(tag, "admob banner onAdClicked")
                    bannerCallBack?.onAdClicked()
                    super.onAdClicked()
                }

                override fun onAdClosed() {
                    Log.d(tag, "admob banner onAdClosed")
                    bannerCallBack?.onAdClosed()
                    super.onAdClosed()
                }

                override fun onAdOpened() {
                    Log.d(tag, "admob banner onAdOpened")
                    bannerCallBack?.onAdOpened()
                    super.onAdOpened()
                }
            }

        } catch (e: Exception) {
            Log.e(tag, e.message.toString())
            bannerCallBack?.onAdFailedToLoad(e.message.toString())
        }

    }

    /**
     * Moves the shared AdView into adContainerView. It removes the view from its current parent
     * first, because a View can have only one parent and addView would throw otherwise. The
     * container is emptied before the add, so it holds only the banner. Any exception is logged
     * under the label "inflateBannerAd" and not rethrown.
     */
    private fun displayBannerAd(adContainerView: FrameLayout) {

        try {
            if (AdsConstants.adView != null) {
                (AdsConstants.adView?.parent as? ViewGroup)?.removeView(AdsConstants.adView)

                adContainerView.removeAllViews()
                adContainerView.addView(AdsConstants.adView)

            } else {
                // With no AdView stored, the container is emptied and set to GONE so it takes no
                // layout space.
                adContainerView.removeAllViews()
                adContainerView.visibility = View.GONE

            }


        } catch (e: Exception) {
            Log.e(tag, "inflateBannerAd: ${e.message}")
        }
    }

    /**
     * Does nothing when no view is stored. Failures are logged, not thrown.
     */
    fun bannerOnPause() {
        try {
            AdsConstants.adView?.pause()
        } catch (e: Exception) {
            Log.e(tag, "bannerOnPause: ${e.message}")
        }
    }

    /**
     * Mirrors bannerOnPause. A failure is logged under the "bannerOnPause" label.
     */
    fun bannerOnResume() {
        try {
            AdsConstants.adView?.resume()
        } catch (e: Exception) {
            Log.e(tag, "bannerOnPause: ${e.message}")
        }
    }

    /**
     * The field is set to null only after destroy returns. If destroy throws, the catch skips the
     * assignment and the field keeps the old view.
     */
    fun bannerOnDestroy() {
        try {
            AdsConstants.adView?.destroy()
            AdsConstants.adView = null
        } catch (e: Exception) {
            Log.e(tag, "bannerOnPause: ${e.message}")
        }
    }

    /**
     * Returns an anchored adaptive size whose width is in dp, found by dividing pixels by display
     * density. For example, a 1080 px wide screen at density 2.75 gives (1080 / 2.75).toInt() =
     * 392 dp. If the container is already 1000 px wide, it gives 363 dp instead.
     */
    private fun getAdSize(mActivity: Activity, adContainer: FrameLayout): AdSize {
        // Use the screen width for the ad width unless the container already has a width.
        val display = mActivity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        var adWidth = (widthPixels / density).toInt()
        // A container that has not been laid out reports width 0, so the screen width stays in use
        // in that case.
        if (adContainer.width.toFloat() != 0f) {
            adWidth = (adContainer.width.toFloat() / density).toInt()
        }

        // Return the anchored adaptive size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth)
    }

}
