package com.lanvovik.app.adsutils

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.R

/**
 * Loads one native ad and hands it to the callback; the caller decides where it is kept (the
 * Const.preloadNative… slot its screen reads). A subscriber gets no request and a failure.
 */
fun preloadNative(context: Context, adId: String, adName: String, callback: PreLoadNativeCallback) {
    if (Const.isUserSubscribe) {
        logDebug("DOWNLOADER_ADS", "$adName: not loaded, premium user")
        callback.onAdFailedToLoad("Premium user")
        return
    }
    AdLoader.Builder(context, adId)
        .forNativeAd { nativeAd ->
            logDebug("DOWNLOADER_ADS", "$adName: native ad loaded")
            callback.onAdLoaded(nativeAd)
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                logDebug("DOWNLOADER_ADS", "$adName: native ad failed: ${loadAdError.message}")
                callback.onAdFailedToLoad(loadAdError.message)
            }
        })
        .build()
        .loadAd(AdRequest.Builder().build())
}

/**
 * Fills the headline, body, call-to-action and icon views of a native ad layout (the ids every
 * native layout of the app shares) and binds the ad to it.
 */
fun bindNativeAdView(adView: NativeAdView, nativeAd: NativeAd) {
    val headline = adView.findViewById<TextView>(R.id.ad_headline)
    val body = adView.findViewById<TextView>(R.id.ad_body)
    val callToAction = adView.findViewById<TextView>(R.id.ad_call_to_action)
    val icon = adView.findViewById<ImageView>(R.id.ad_app_icon)
    adView.headlineView = headline
    adView.bodyView = body
    adView.callToActionView = callToAction
    adView.iconView = icon
    headline?.text = nativeAd.headline
    body?.text = nativeAd.body
    callToAction?.text = nativeAd.callToAction
    icon?.setImageDrawable(nativeAd.icon?.drawable)
    adView.setNativeAd(nativeAd)
}

/**
 * Shows an already loaded (preloaded) native ad; onLoad runs once it is on screen. isAd is true for
 * a real ad slot; it is only logged.
 */
@Composable
fun PopulatePreLoadNative(
    nativeAd: NativeAd,
    isAd: Boolean,
    modifier: Modifier = Modifier,
    onLoad: () -> Unit = {}
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            logDebug("DOWNLOADER_ADS", "PopulatePreLoadNative: isAd=$isAd")
            val adView = LayoutInflater.from(context).inflate(R.layout.native_home, null) as NativeAdView
            bindNativeAdView(adView, nativeAd)
            adView
        }
    )
    LaunchedEffect(nativeAd) { onLoad() }
}

/**
 * Loads a native ad for adId while composed and shows it through populateNativeAdView; until then
 * postInitLoading is shown. A failed load reports AdEvent.Failed and calls adFailure. A null
 * request means a plain AdRequest.
 */
@Composable
fun LoadAndPopulateNative(
    modifier: Modifier = Modifier,
    adId: String,
    request: AdRequest? = null,
    onAdEvent: ((AdEvent) -> Unit)? = null,
    adFailure: () -> Unit = {},
    postInitLoading: @Composable BoxScope.() -> Unit = nativeAdEmptyContent,
    populateNativeAdView: @Composable BoxScope.(NativeAd) -> Unit
) {
    val context = LocalContext.current
    val loadedAd = remember { mutableStateOf<NativeAd?>(null) }
    Box(modifier = modifier) {
        val ad = loadedAd.value
        if (ad == null) postInitLoading() else populateNativeAdView(ad)
    }
    // Keyed on adId: one request per entry into composition; the ad is destroyed on leaving.
    DisposableEffect(adId) {
        AdLoader.Builder(context, adId)
            .forNativeAd { loadedAd.value = it }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() { onAdEvent?.invoke(AdEvent.Loaded) }
                override fun onAdImpression() { onAdEvent?.invoke(AdEvent.Impression) }
                override fun onAdClicked() { onAdEvent?.invoke(AdEvent.Clicked) }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onAdEvent?.invoke(AdEvent.Failed(loadAdError))
                    adFailure()
                }
            })
            .build()
            .loadAd(request ?: AdRequest.Builder().build())
        onDispose {
            loadedAd.value?.destroy()
            loadedAd.value = null
        }
    }
}

// Empty content for the native ad slot
@Suppress("ktlint:standard:function-naming")
internal val nativeAdEmptyContent: @Composable BoxScope.() -> Unit = {
}
