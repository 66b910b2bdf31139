/*
 * Preloads one portrait native ad into a shared companion slot and binds a given native ad to a
 * full-screen layout. loadNativeAd skips purchasers and skips when the slot is already filled. Its
 * AdLoader stores a loaded ad in fullScreenNativeAd and clears the slot on failure.
 * populateNativeAdView is called separately with an ad, a NativeAdView and the binding. It
 * registers the asset views, fills in their content, hides missing optional assets and then
 * attaches the ad. No code here empties the slot after display, so a later load is skipped until
 * the slot is set to null elsewhere.
 */
package com.lanvovik.app.admob_utils.pre_load_native_ad

import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.databinding.LayoutNativeFullScreenBinding

class FullScreenNativeAdAdmob {

    fun loadNativeAd(context: Context, adUnitId: String, isPurchase: Boolean) {
        if (isPurchase) {
            logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: Purchase detected, skipping NativeAd load.")
            return
        }
        // Only a filled slot blocks a new request. There is no in-flight flag here.
        if (fullScreenNativeAd != null) {
            logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: ad already loaded, skipping load.")
            return
        }
        logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: Ad loading.")
        // Portrait media is requested to suit the full-screen layout.
        val adOptions = NativeAdOptions.Builder()
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT)
            .build()
        val adLoader = AdLoader.Builder(context, adUnitId)
            .withNativeAdOptions(adOptions)
            .forNativeAd {
                fullScreenNativeAd = it
                logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: loaded successfully.")
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    fullScreenNativeAd = null
                    logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: Failed to load: ${error.message}")
                }

                override fun onAdClicked() {
                    logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: Ad clicked.")
                    super.onAdClicked()
                }

                override fun onAdImpression() {
                    logDebug("DOWNLOADER_ADS", "FullScreenNativeAd: Ad impression.")
                    super.onAdImpression()
                }
            })
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun populateNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView,
        binding: LayoutNativeFullScreenBinding
    ) {
        // Registering each asset view lets the SDK attribute clicks and impressions to those
        // views.
        adView.mediaView = binding.adMedia
        adView.headlineView = binding.adHeadline
        adView.bodyView = binding.adBody
        adView.callToActionView = binding.adCallToAction
        adView.iconView = binding.adAppIcon

        binding.adHeadline.text = nativeAd.headline
        binding.adMedia.mediaContent = nativeAd.mediaContent

        // The body is optional. A null body gives empty text and GONE, while a body such as "Try
        // it" is set and shown.
        binding.adBody.text = nativeAd.body ?: ""
        binding.adBody.visibility = if (nativeAd.body == null) View.GONE else View.VISIBLE

        binding.adCallToAction.text = nativeAd.callToAction ?: ""
        // The call-to-action follows the same rule: hidden when null, visible otherwise.
        binding.adCallToAction.visibility = if (nativeAd.callToAction == null) View.GONE else View.VISIBLE

        // The icon view is hidden when the ad has no icon, so an empty image slot is never shown.
        if (nativeAd.icon == null) {
            binding.adAppIcon.visibility = View.GONE
        } else {
            binding.adAppIcon.setImageDrawable(nativeAd.icon?.drawable)
            binding.adAppIcon.visibility = View.VISIBLE
        }

        // The ad is attached last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)

        // Video callbacks are attached only when the media actually contains video. onVideoEnd
        // only defers to the default behaviour.
        val vc = nativeAd.mediaContent?.videoController
        if (vc != null && vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            }
        }
    }

    /**
     * The companion slot is shared by all instances, so one loaded ad serves any caller.
     */
    companion object {
        var fullScreenNativeAd: NativeAd? = null
    }
}
