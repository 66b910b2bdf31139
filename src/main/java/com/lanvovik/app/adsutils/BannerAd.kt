/*
 * Jetpack Compose wrappers that place Google Mobile Ads banners in a layout. The first BannerAd
 * creates an AdView in a DisposableEffect and shows the placeholder until the ad loads. Once
 * loaded, the view replaces the placeholder; its pause and resume follow the host lifecycle, and
 * it is destroyed when it leaves composition. The second BannerAd turns a CollapseDirection into a
 * request with a "collapsible" network extra and delegates to the first. LoadBannerAd and
 * LoadCollapsibleBanner instead build the AdView inside an AndroidView factory, and the
 * collapsible one waits for layout before loading.
 */
package com.lanvovik.app.adsutils

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Keeps the placeholder on screen until onAdLoaded stores the AdView in state. A load that fails
 * leaves the placeholder in place and only reports AdEvent.Failed.
 */
@Composable
 fun BannerAd(
    modifier: Modifier = Modifier,
    adId: String,
    adSize: AdSize,
    request: AdRequest = AdRequest.Builder().build(),
    placeholder: @Composable BoxScope.() -> Unit = {},
    onAdEvent: ((AdEvent) -> Unit)? = null
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Stays null until the ad has loaded, so the null check below decides between the placeholder
    // and the real view.
    val bannerAd = remember { mutableStateOf<AdView?>(null) }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        if (bannerAd.value == null) {
            Box(contentAlignment = Alignment.Center) { placeholder() }
        } else {
            Box(contentAlignment = Alignment.Center) {
                // This branch runs only when the state is non-null, so the factory hands the
                // already loaded AdView to the hierarchy.
                AndroidView(factory = { bannerAd.value!! })
            }
        }
    }
    // With Unit as the key, the effect runs once per entry into composition. Later changes to
    // adId, adSize or request do not create or reload an AdView.
    DisposableEffect(key1 = Unit) {
        lateinit var lifecycleEventObserver: LifecycleEventObserver
        val adView = AdView(context).apply {
            this.adUnitId = adId
            this.setAdSize(adSize)
            this.adListener = object : AdListener() {
                override fun onAdClicked() {
                    onAdEvent?.invoke(AdEvent.Clicked)
                }

                override fun onAdClosed() {
                    onAdEvent?.invoke(AdEvent.Closed)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onAdEvent?.invoke(AdEvent.Failed(loadAdError))
                }

                override fun onAdImpression() {
                    onAdEvent?.invoke(AdEvent.Impression)
                }

                override fun onAdLoaded() {
                    // this@apply is the AdView, not the listener. Writing it to state recomposes
                    // the Box above and swaps the placeholder for the view.
                    bannerAd.value = this@apply
                    onAdEvent?.invoke(AdEvent.Loaded)
                }

                override fun onAdOpened() {
                    onAdEvent?.invoke(AdEvent.Opened)
                }

                override fun onAdSwipeGestureClicked() {
                    onAdEvent?.invoke(AdEvent.SwipeGestureClicked)
                }
            }
            // Loading starts at once, before the view is attached anywhere; it is only shown after
            // onAdLoaded.
            this.loadAd(request)
        }
        // Forwards only ON_RESUME and ON_PAUSE to the AdView, so the ad pauses and resumes with
        // the host. All other lifecycle events are ignored.
        lifecycleEventObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                adView.resume()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                adView.pause()
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
        // On leaving composition the AdView is destroyed and the observer removed, so later
        // lifecycle events no longer reach the destroyed view.
        onDispose {
            adView.destroy()
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }

}
/**
 * Lets callers choose a collapse direction instead of building an AdRequest themselves.
 */
@Composable
 fun BannerAd(
    modifier: Modifier = Modifier,
    adId: String,
    adSize: AdSize,
    direction: CollapseDirection = CollapseDirection.NON,
    placeholder: @Composable BoxScope.() -> Unit = {},
    onAdEvent: ((AdEvent) -> Unit)? = null
) {
    // Runs on every composition of this overload and logs at error level through logger.
    logger("Loading banner")
    // derivedStateOf tracks only snapshot state reads, and direction is a plain parameter. The
    // request is therefore built once, and the first overload ignores any later request anyway.
    val request by remember {
        derivedStateOf {
            AdRequest.Builder().apply {
                // NON produces a plain request. Any other direction attaches its value under the
                // "collapsible" key in the AdMob adapter extras.
                if (direction != CollapseDirection.NON) {
                    val extras = Bundle()
                    extras.putString("collapsible", direction.value)
                    addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                }
            }.build()
        }
    }
    BannerAd(modifier, adId, adSize, request, placeholder, onAdEvent)
}
 /**
  * Reads the system display metrics rather than the receiver's resources and converts the width to
  * dp. For example, 1080 px at density 2.75 gives 392.7, which truncates to 392.
  */
 fun Context.getFullAdaptiveBannerAdSize(): AdSize {
    val displayMetrics = Resources.getSystem().displayMetrics
    val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
        this,
        adWidth
    )
}

/**
 * Sizes the adaptive banner to the screen width in dp minus 10; for example, 411 dp gives 401. The
 * request is made in the factory, with no listener or lifecycle pause, and onRelease destroys the
 * view.
 */
@Composable
 fun LoadBannerAd(modifier: Modifier, adId: String) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    val padding = 10
    AndroidView(factory = { context ->
        val adView = AdView(context)
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            context,
            (screenWidth - padding)
        )
        adView.setAdSize(adSize)
        adView.adUnitId = adId
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        adView
    }, modifier = modifier.fillMaxWidth(), onRelease = { it.destroy() })
}

/**
 * Reserves a 60 dp tall slot and loads a collapsible banner whose direction comes from gravity.
 * Loading is deferred until the AdView has been laid out.
 */
@Composable
fun LoadCollapsibleBanner(
    modifier: Modifier = Modifier,
    adUnit: String,
    gravity: String,
    listener: AdListener? = null
) {
    val containerWidth = remember { mutableStateOf<Int?>(null) }
    // Remembered without a key, so only the adUnit from the first composition is used.
    val adUnitId = remember { mutableStateOf(adUnit) }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed-height Box gets its own modifier, while the caller's modifier is applied to
        // the AndroidView inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(horizontal = 0.dp, vertical = 6.dp)
                .onSizeChanged { containerWidth.value = it.width },
            contentAlignment = Alignment.Center
        ) {
            // The factory only sizes the view and attaches the listener; loading happens in
            // update. update can run again on recomposition, and the isLoading check skips it
            // while a request is in flight.
            AndroidView(
                modifier = modifier,
                factory = { context ->
                    val adView = AdView(context)
                    val displayMetrics = context.resources.displayMetrics
                    val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
                    val adSize =
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            context,
                            adWidth
                        )
                    adView.setAdSize(adSize)
                    if (listener != null) {
                        // Without a listener the AdView keeps its default one.
                        adView.adListener = listener
                    }
                    adView
                },
                update = { adView ->
                    if (adView.isLoading) return@AndroidView
                    try {
                        // The Ads SDK lets an AdView take its ad unit ID only once. On later
                        // update passes, setting it again throws, and that is caught and logged
                        // here.
                        adView.adUnitId = adUnitId.value
                    } catch (e: Exception) {
                        Log.d("VideoDownloaderAdsTag", "LoadCollapsibleBanner: ${e.message}")
                        e.printStackTrace()
                    }

                    // Load only once the view has been laid out
                    if (adView.isLaidOut && !adView.isLayoutRequested) {
                        // Same collapsible extra as in the second BannerAd, but gravity is passed
                        // through unchanged.
                        val extras = Bundle()
                        extras.putString("collapsible", gravity)
                        adView.loadAd(
                            AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                                .build()
                        )
                    } else {
                        // Not laid out yet, so the load waits for the view's next layout pass.
                        adView.addOnLayoutChangeListener(object :
                            View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // The listener removes itself first, so each registration triggers
                                // at most one load.
                                adView.removeOnLayoutChangeListener(this)
                                val extras = Bundle()
                                extras.putString("collapsible", gravity)
                                adView.loadAd(
                                    AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                                        .build()
                                )
                            }
                        })
                    }
                },
                // Leaving composition destroys the view, so it stops refreshing and lets go of the
                // context.
                onRelease = { adView -> adView.destroy() }
            )
        }
    }
}

/**
 * Every message goes out at error level under the shared tag.
 */
private fun logger(msg: String) {
    Log.e(TAG, msg)
}

/**
 * The same string is also written directly in the Log.d call inside LoadCollapsibleBanner.
 */
private const val TAG = "VideoDownloaderAdsTag"

// Empty content for the banner ad slot
@Suppress("ktlint:standard:function-naming")
internal val bannerAdEmptyContent: @Composable BoxScope.() -> Unit = {
}

// Second empty content for the banner ad slot
@Suppress("ktlint:standard:function-naming")
internal val bannerAdEmptyContentSecondary: @Composable BoxScope.() -> Unit = {
}
