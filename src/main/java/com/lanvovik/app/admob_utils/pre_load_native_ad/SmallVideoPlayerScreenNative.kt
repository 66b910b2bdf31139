/*
 * Preloads a single AdMob native ad into a shared companion slot, then renders it into a caller's
 * container using the small video-player layout. loadNativeAdVideo runs a chain of guards, raises
 * the loading flag and issues the request from an IO coroutine. The ad callback stores the result
 * and clears the flag, and every failure path clears the flag too. displayNativeAdVideo only reads
 * that slot and shows nothing until a load has filled it. Both the slot and the flag sit in the
 * companion, so every instance shares them.
 */
package com.lanvovik.app.admob_utils.pre_load_native_ad

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.selrizo.ads.utils.beGone
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SmallVideoPlayerScreenNative {

    companion object {
        /**
         * Set only by the forNativeAd callback and reset to null only on load failure, never after
         * display, so once filled it makes later load calls return early.
         */
        var admobNativeVideoPlayerScreen: NativeAd? = null
        /**
         * Once raised, it is cleared by the exception handler, the preloaded branch, the ad
         * callback, the failure listener and the catch block.
         */
        var isVideoPlayerNativeAdLoading = false
    }

    fun loadNativeAdVideo(activity: Activity?, nativeId: String, adEnable: Boolean, isAppPurchased: Boolean, isInternetConnected: Boolean, nativeCallBack: NativeCallBack? = null) {
        // Catches exceptions that escape the coroutine; clearing the flag here keeps a crash from
        // leaving it stuck at true, which would reject every later request.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: Error: ${exception.message}")
                isVideoPlayerNativeAdLoading = false
            }
        }

        // Each guard logs and returns before the flag is touched, so a rejected call changes no
        // shared state and never calls nativeCallBack.
        if (isAppPurchased) {
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdFailedToLoad -> Premium user")
            return
        }

        if (!adEnable) {
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdFailedToLoad -> Remote config is off")
            return
        }

        if (!isInternetConnected) {
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdFailedToLoad -> Internet is not connected")
            return
        }

        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdFailedToLoad -> Activity is null or destroyed")
            return
        }

        // Trimming first means a whitespace-only id such as "  " is rejected the same as an empty
        // one.
        if (nativeId.trim().isEmpty()) {
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdFailedToLoad -> Ad id is empty")
            return
        }

        // Prevent multiple simultaneous ad loading requests
        if (isVideoPlayerNativeAdLoading) {
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: Ad is already loading, skipping new request")
            return
        }

        // The flag is raised on the calling thread before launch, so a second call made before the
        // coroutine starts is already turned away.
        isVideoPlayerNativeAdLoading = true
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            try {
                // Check if ad is already loaded
                if (admobNativeVideoPlayerScreen != null) {
                    logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onPreloaded")
                    isVideoPlayerNativeAdLoading = false
                    return@launch
                }

                // activity is smart-cast to non-null by the earlier check; loadAd returns at once,
                // so the coroutine ends and results arrive only through the callbacks below.
                val adLoader = AdLoader.Builder(activity, nativeId)
                    .forNativeAd { nativeAd ->
                        admobNativeVideoPlayerScreen = nativeAd
                        // The ad reaches the shared slot here, separately from onAdLoaded below,
                        // which only logs and notifies the caller.
                        isVideoPlayerNativeAdLoading = false
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdImpression() {
                            super.onAdImpression()
                            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdImpression")
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdFailedToLoad: ${adError.message}")
                            admobNativeVideoPlayerScreen = null
                            isVideoPlayerNativeAdLoading = false
                            // The caller receives the error's string form, after the slot and flag
                            // are already reset.
                            nativeCallBack?.onAdFailedToLoad(adError.toString())
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: onAdLoaded")
                            nativeCallBack?.onAdLoaded()
                        }
                    })
                    .build()

                adLoader.loadAd(AdRequest.Builder().build())
            } catch (e: Exception) {
                logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: Error loading: ${e.message}")
                isVideoPlayerNativeAdLoading = false
            }
        }
    }

    /**
     * Returns silently when activity is null or no ad is stored, leaving textView visible. The ad
     * stays in the slot, so repeated calls render the same ad again.
     */
    fun displayNativeAdVideo(activity: Activity?, adMobNativeContainer: FrameLayout, textView: TextView) {
        try {
            activity ?: return

            val preloadedAd = admobNativeVideoPlayerScreen ?: return

            // Hide the text view
            textView.beGone()

            // Inflate native ad view
            val inflater = LayoutInflater.from(activity)
            // Inflated with no root; if the layout's root is not a NativeAdView, the cast throws
            // and the catch below only logs it.
            val adView = inflater.inflate(R.layout.native_small_video_player_screen, null) as NativeAdView

            // Remove any existing parent before adding to container
            adView.parent?.let { (it as ViewGroup).removeView(adView) }

            // Clear container and add new native ad view
            adMobNativeContainer.removeAllViews()
            // Emptying the container first keeps at most one ad view in it per call.
            adMobNativeContainer.addView(adView)

            // Map ad assets to UI components
            adView.headlineView = adView.findViewById(R.id.tvAdTitle)
            adView.priceView = adView.findViewById(R.id.tvPrice)
            adView.storeView = adView.findViewById(R.id.tvStoreListing)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.imgAdAppIcon)

            // Populate ad assets
            (adView.headlineView as TextView?)?.text = preloadedAd.headline

            // Price and store become INVISIBLE and keep their layout space, while the
            // call-to-action and icon below become GONE and collapse.
            adView.priceView?.also { priceView ->
                if (preloadedAd.price == null) {
                    priceView.visibility = View.INVISIBLE
                } else {
                    priceView.visibility = View.VISIBLE
                    (priceView as TextView).text = preloadedAd.price
                }
            }

            adView.storeView?.also { storeView ->
                if (preloadedAd.store == null) {
                    storeView.visibility = View.INVISIBLE
                } else {
                    storeView.visibility = View.VISIBLE
                    (storeView as TextView).text = preloadedAd.store
                }
            }

            adView.callToActionView?.also { ctaView ->
                if (preloadedAd.callToAction == null) {
                    ctaView.visibility = View.GONE
                } else {
                    ctaView.visibility = View.VISIBLE
                    (ctaView as Button).text = preloadedAd.callToAction
                }
            }

            adView.iconView?.also { iconView ->
                if (preloadedAd.icon == null) {
                    iconView.visibility = View.GONE
                } else {
                    (iconView as ImageView).setImageDrawable(preloadedAd.icon?.drawable)
                    iconView.visibility = View.VISIBLE
                }
            }

            // Advertiser view stays hidden in both cases
            adView.advertiserView?.also { advertiserView ->
                if (preloadedAd.advertiser == null) {
                    advertiserView.visibility = View.GONE
                } else {
                    (advertiserView as TextView).text = preloadedAd.advertiser
                    // The text is filled even though the view ends up hidden.
                    advertiserView.visibility = View.GONE
                }
            }

            // Called after every asset view has been registered and filled, so the ad is bound to
            // the completed view.
            adView.setNativeAd(preloadedAd)

        } catch (e: Exception) {
            // Failures are only logged; because textView was hidden before inflation, a failure
            // can leave the container empty or partly filled with no fallback text.
            logDebug("DOWNLOADER_ADS", "SMALL_NATIVE_VIDEO: displayNativeAd: ${e.message}")
        }
    }

}
