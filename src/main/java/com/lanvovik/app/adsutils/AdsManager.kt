/*
 * Shows Google Mobile Ads banners and a native ad inside Compose screens, and only for users who
 * pass the subscription checks. Public composables test Const.isUserSubscribe(), delegate to a
 * private or shared renderer, then log an analytics event. One AdView is kept in
 * preloadedBannerAd: preloadRectangleBannerAd must run before ShowRectangleBannerDownloadScreen
 * can attach it, and clearPreloadedRectangleBannerAd destroys it. The exit banner reattaches a
 * view held in AdsConstants.adViewBannerExit. The home native ad inflates an XML layout and fills
 * it once LoadAndPopulateNative hands over a loaded ad.
 */
package com.lanvovik.app.adsutils

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView
import com.selrizo.ads.utils.AdsUtil
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.Language_NATIVE_BG_Color
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R

object AdsManager {





    @Composable
    fun ShowHomeNativeAd(context: Context, theme: Boolean) {

        // Only non-subscribers get the ad. The event is logged from the composable body, so it
        // fires on the first composition and again on every recomposition of this function.
        if (!Const.isUserSubscribe()) {
            ShowNativeAdHome(context, theme)
            Utils.logEvent("Loading_Home_Ad")
        }


    }



    /**
     *Guidance
     **/

    @Composable
    fun showLargeBannerAdGuidance(context: Context, theme: Boolean) {

        // Logs the same event name as ShowHomeNativeAd, so the two placements share one analytics
        // label.
        if (!Const.isUserSubscribe()) {
            ShowLargeBannerAdHome(context, theme)
            Utils.logEvent("Loading_Home_Ad")

        }


    }

    @Composable
    private fun ShowLargeBannerAdHome(context: Context, theme: Boolean) {

        // A second gate, so the banner renders only when both Const.isUserSubscribe() and
        // AdsUtil.isPremiumUser() are false.
        if (!AdsUtil.isPremiumUser()) {

            // Ad Banner
            BannerAd(
                modifier = Modifier
                    .defaultMinSize(minWidth = 330.dp, minHeight = 110.dp)

                    .background(Color.LightGray),
                adId = context.getString(R.string.admob_onboarding_banner),
                adSize = AdSize.LARGE_BANNER,
                direction = CollapseDirection.NON,
                placeholder = { Text("Loading Ad...", modifier = Modifier.align(Alignment.Center), color = if (theme) Color.White else DARK_BLACK) }, // Show loading text
            )
        }
    }


    @Composable
    fun ShowRectangleBannerExitScreen(theme: Boolean) {

        // Uses the same subscription gate as the other entry points, but logs a separate event
        // name for the exit banner.
        if (!Const.isUserSubscribe()) {
            ShowRectangleBannerAdHomeExit(theme)
            Utils.logEvent("Loading_Home_Ad_exit_banner")

        }


    }


    /**
     * The one preloaded banner shared by preloadRectangleBannerAd, the getter and the download
     * screen. It is null before the first preload, after a failed load and after
     * clearPreloadedRectangleBannerAd.
     */
    private var preloadedBannerAd: AdView? = null



    /**
     * Does nothing while a view is already held, so a different unit or a fresh context takes
     * effect only after clearPreloadedRectangleBannerAd. The new AdView keeps a reference to the
     * context passed here.
     */
    fun preloadRectangleBannerAd(context: Context) {
        if (preloadedBannerAd == null) { // Ensure it's preloaded only once
            val adView = AdView(context).apply {
                adUnitId = context.getString(R.string.admob_banner_video_quality)

                // The unit id and size are set before loadAd, which AdView needs in order to
                // request an ad.
                setAdSize(AdSize.LARGE_BANNER)
                loadAd(AdRequest.Builder().build())
                adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        // Ad loaded successfully
                        Log.d("Ads", "Rectangle Banner Ad loaded successfully")
                    }

                    // Frees the failed view and clears the shared field, so the next
                    // preloadRectangleBannerAd call builds a new view. It destroys whatever the
                    // field holds when the callback runs.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Ad failed to load
                        Log.e("Ads", "Rectangle Banner Ad failed to load: ${adError.message}")
                        preloadedBannerAd?.destroy()
                        preloadedBannerAd = null // Reset to allow retry
                    }
                }
            }
            // Stored at once, before loading finishes, so the download screen may attach a view
            // that has no ad yet.
            preloadedBannerAd = adView
        }
    }

    /**
     * Destroys the held view and forgets it. When nothing is held, only the null assignment has
     * any effect.
     */
    fun clearPreloadedRectangleBannerAd() {
        preloadedBannerAd?.destroy() // Clean up resources
        preloadedBannerAd = null
    }

    /**
     * A read-only view of the preloaded banner, so callers cannot replace it directly.
     */
    val preloadedRectangleBannerAd: AdView?
        get() = preloadedBannerAd

    @Composable
    fun ShowRectangleBannerDownloadScreen(theme: Boolean) {
        // Remembered across recompositions and set to true once the preloaded view has been
        // attached.
        val isAdShown = remember { mutableStateOf(false) } // Track if the ad is already displayed



        // preloadedBannerAd is a plain var, not Compose state. Setting or clearing it does not
        // recompose this screen, so a change shows only when something else triggers
        // recomposition.
        val bannerAdView = preloadedRectangleBannerAd

        Box(
            modifier = Modifier
                .wrapContentSize()
                .defaultMinSize(minWidth = 330.dp, minHeight = 110.dp)

                .background(Color.LightGray)
        ) {
            // When no preload has happened, or the load failed, the loading text is shown instead.
            if (bannerAdView != null ) {
                // Attach the banner ad view if it's preloaded
                AndroidView(
                    factory = { context ->
                        // Reuse the same `bannerAdView` instead of recreating it
                        bannerAdView.apply {
                            (parent as? ViewGroup)?.removeView(this) // Remove from any previous parent to avoid conflicts
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )



                // Written during composition whenever a preloaded view exists.
                isAdShown.value = true // Mark the ad as displayed
            } else {
                // Show loading text while ad loads
                Text(
                    text = stringResource(R.string.loading_advertisement),
                    modifier = Modifier.align(Alignment.Center),
                    color = if (theme) Color.White else DARK_BLACK
                )
            }
        }
    }


    @Composable
    fun ShowRectangleBannerAdHomeExit(theme: Boolean) {
        Box(
            modifier = Modifier
                .wrapContentSize()
                .defaultMinSize(minWidth = 320.dp, minHeight = 250.dp)

                .background(Color.LightGray)
        ) {
            // The shared exit view is read as plain state too, so a change to it does not
            // recompose this screen by itself.
            if (AdsConstants.adViewBannerExit != null) {
                // Reattach the shared exit banner, detaching it from any previous parent
                AndroidView(
                    factory = { context ->
                        AdsConstants.adViewBannerExit?.also { adView ->
                            (adView.parent as? ViewGroup)?.removeView(adView) // Remove from previous parent
                        } ?: AdView(context).apply {
                            // Reached only if the shared view is null by the time the factory
                            // runs. This view gets a unit id, but no size and no loadAd call here.
                            adUnitId = context.getString(R.string.admob_banner_exit)
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize() // Fill the available space in the Box
                )
            } else {
                // Show loading text while ad loads
                Text(
                    text = "Loading Ad...",
                    modifier = Modifier.align(Alignment.Center),
                    color = if (theme) Color.White else DARK_BLACK
                )
            }
        }
    }

    /**
     * HOME  & Info Screen
     **/




    @Composable
    private fun ShowNativeAdHome(context: Context, theme: Boolean) {
        // Starts true and changes only when a Loaded event arrives, so after a failed load the
        // loading text stays on screen.
        var isAdLoading by remember { mutableStateOf(true) }
        val inflater = LayoutInflater.from(LocalContext.current)
        // Inflated with a null parent each time this body runs. The root is later cast to
        // NativeAdView, so the native_home layout root must be that type.
        val view = inflater.inflate(R.layout.native_home, null)
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Measured with unconstrained (0, UNSPECIFIED) specs before being given to AndroidView.
        view.measure(widthSpec, heightSpec)
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = 160.dp)
                .background(Language_NATIVE_BG_Color),
            contentAlignment = Alignment.Center
        ) {
            // Drawn in the same centred Box as the ad, so the text overlaps the ad slot until
            // Loaded hides it.
            if (isAdLoading) {
                Text(
                    text = stringResource(R.string.loading_advertisement),
                    modifier = Modifier
                        .padding(8.dp)
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    color = if (theme) Color.White else TEXT_FIELD_COLOR_DARK,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }

            // Receives the unit id from resources, an event callback that drives isAdLoading, and
            // a content lambda that renders the NativeAd it is given.
            LoadAndPopulateNative(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                adId = stringResource(R.string.admob_home_native),
                onAdEvent = { event ->
                    Log.d("DOWNLOADER_ADS", "HOME NATIVE : PopulateNativeAd onAdEvent(): $event")

                    if (event is AdEvent.Loaded) {
                        Log.d("DOWNLOADER_ADS", "HOME NATIVE: Ad Loaded ${AdEvent.Loaded}")
                        // Setting this state recomposes the Box, which removes the loading text.
                        isAdLoading = false
                    }
                },
                postInitLoading = {
                },
                populateNativeAdView = { nativeAd ->
                    AndroidView(
                        factory = {
                            val adHeadline = view.findViewById<TextView>(R.id.ad_headline)
                            val adBody = view.findViewById<TextView>(R.id.ad_body)
                            val adCallToAction =
                                view.findViewById<TextView>(R.id.ad_call_to_action)
                            val adAppIcon = view.findViewById<ImageView>(R.id.ad_app_icon)

                            (view as NativeAdView).apply {
                                // Asset views are registered on the NativeAdView before
                                // setNativeAd, so the ad is bound to views whose roles are already
                                // set.
                                headlineView = adHeadline
                                bodyView = adBody
                                callToActionView = adCallToAction
                                iconView = adAppIcon

                                setNativeAd(nativeAd)
                                // A null callToAction or headline leaves the TextView empty,
                                // because setText accepts null.
                                adCallToAction.text = nativeAd.callToAction
                                adHeadline.text = nativeAd.headline

                                // Both branches resolve R.color.black, so the headline color is
                                // the same for either theme value.
                                val textColor = if (theme) {
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black
                                    )
                                } else {
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black
                                    )
                                }
                                adHeadline.setTextColor(textColor)

                                adBody.text = nativeAd.body
                                // As with the headline, both branches give the body R.color.black.
                                val textColorBody = if (theme) {
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black
                                    )
                                } else {
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black
                                    )
                                }
                                adBody.setTextColor(textColorBody)


                                val appIcon = nativeAd.icon
                                // When the ad has no icon, the drawable is null and the image view
                                // is cleared.
                                adAppIcon.setImageDrawable(appIcon?.drawable)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.Center)
                    )
                }
            )
        }
    }


}

// Placeholder content for the home native ad slot; only logs
@Suppress("ktlint:standard:function-naming")
internal val homeNativePlaceholder: @Composable BoxScope.() -> Unit = {
    Log.d("DOWNLOADER_ADS", "HOME NATIVE : PopulateNativeAd Placeholder()")
}
