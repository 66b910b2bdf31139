/*
 * Loads and shows app open ads as the whole app moves between background and foreground. Activity
 * lifecycle callbacks record the most recently started activity. A process-level observer preloads
 * an ad on ON_PAUSE and, on the next ON_START, opens ActivityLoadingAppOpen from that activity
 * instead of showing the ad itself. Loading, showing and the availability check all share the
 * cached ad, its load time and the loading and showing flags. Each guard also reads the premium
 * status and the interstitial and full-screen native flags held elsewhere.
 */
package com.lanvovik.app.admob_utils.appOpen

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.activities.ActivityLoadingAppOpen
import com.lanvovik.app.ui.activities.allscreens.ExitActivity
import com.lanvovik.app.ui.activities.splash.IntroActivity
import com.lanvovik.app.ui.activities.subscription.ActivityPurchaseForVideos
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The init block registers this instance with the application and the process lifecycle, so every
 * constructed instance receives its own callbacks and makes its own loads.
 */
class AppOpenAdManagerOnResume(application: Application, private val appOpenId: String) :
    Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * The cached ad; it stays set until it is dismissed or fails to show, and null means none is
     * held.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isAppOpenAdLoading = false
    private var isAppOpenAdShowing = false
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until the first load.
     */
    private var lastAppOpenAdLoadTime: Long = 0

    /**
     * The last started activity; only its own destruction clears it, so it can still point at a
     * stopped activity.
     */
    private var currentActivity: Activity? = null

    /**
     * Matched by exact class in the observer, so subclasses of these activities are not excluded.
     */
    val excludedActivities: List<Class<out Activity>> = listOf(
        IntroActivity::class.java,
        ExitActivity::class.java,
        Subscription::class.java,
        ActivityPurchaseForVideos::class.java
    )

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppOpenAdObserver())
    }


    /**
     * The optional callback gets false on every early return and on load failure; it gets true
     * only from onAdLoaded.
     */
    fun loadAppOpenAd(
        activity: Activity,
        onAppOpenAdLoadCompleted: ((Boolean) -> Unit)? = null
    ) {

        if (AdsConstants.purchaseStatus) {
            onAppOpenAdLoadCompleted?.invoke(false)
            logDebug("DOWNLOADER_ADS", "AppOpenAd: Can not load app open ad for premium user.")
            return
        }


        // A held ad that is older than four hours counts as unavailable, so it does not block
        // loading a replacement.
        if (isAppOpenAdLoading || isAppOpenAdAvailable()) {
            onAppOpenAdLoadCompleted?.invoke(false)
            logDebug("DOWNLOADER_ADS", "AppOpenAd: There is already ad available.")
            return
        }

        if (isAppOpenAdShowing) {
            onAppOpenAdLoadCompleted?.invoke(false)
            logDebug("DOWNLOADER_ADS", "AppOpenAd: An app open ad is currently showing.")
            return
        }

        if (Const.isInterstitialShown()) {
            onAppOpenAdLoadCompleted?.invoke(false)
            logDebug("DOWNLOADER_ADS", "AppOpenAd: An interstitial ad is currently showing.")
            return
        }

        if (Const.isFullScreenNativeShown()) {
            onAppOpenAdLoadCompleted?.invoke(false)
            logDebug("DOWNLOADER_ADS", "AppOpenAd: Full screen native ad is currently showing.")
            return
        }


        // The loading flag is set before the request so that overlapping calls are turned away.
        // cancel() ends this one-off scope once the load is requested; the result arrives later
        // through the callback object.
        CoroutineScope(Dispatchers.Main).launch {
            val request = AdManagerAdRequest.Builder().build()

            isAppOpenAdLoading = true

            val appOpenAdCallBacks: AppOpenAd.AppOpenAdLoadCallback =
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)
                        isAppOpenAdLoading = false
                        // This timestamp feeds the four-hour freshness check.
                        lastAppOpenAdLoadTime = Date().time
                        appOpenAd = ad
                        onAppOpenAdLoadCompleted?.invoke(true)
                        logDebug("DOWNLOADER_ADS", "AppOpenAd: loaded successfully.")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        isAppOpenAdLoading = false
                        onAppOpenAdLoadCompleted?.invoke(false)

                        logDebug(
                            "DOWNLOADER_ADS",
                            "AppOpenAd: ad failed to load ${loadAdError.code}:${loadAdError.message}."
                        )
                    }
                }

            AppOpenAd.load(activity, appOpenId, request, appOpenAdCallBacks)

            cancel()
        }
    }

    fun showAppOpenAdIfAvailable(activity: Activity, onAppOpenAdShownListener: OnAppOpenAdShownListener) {
        // With no ad there is nothing to show: the listener is told at once, as after a failed show.
        if (appOpenAd == null) {
            onAppOpenAdShownListener.onAppOpenAdShown()
            return
        }
        // Dismissal and failure both clear the ad and the showing flag, then call
        // onAppOpenAdShown, so the listener hears the same end signal either way.
        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    isAppOpenAdShowing = false
                    appOpenAd = null
                    onAppOpenAdShownListener.onAppOpenAdShown()

                    logDebug("DOWNLOADER_ADS", "AppOpenAd: dismissed.")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    isAppOpenAdShowing = false
                    appOpenAd = null
                    onAppOpenAdShownListener.onAppOpenAdShown()

                    logDebug("DOWNLOADER_ADS", "AppOpenAd: failed to show ${adError.code}: ${adError.message}.")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    isAppOpenAdShowing = true
                    onAppOpenAdShownListener.onAppOpenAdShowing()
                }
            }

        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
        // The flag is set before show() so an ON_START or a load that arrives mid-show is refused.
        // Only the dismiss or failure callbacks reset it. This method does not check the ad's age.
        isAppOpenAdShowing = true
        appOpenAd?.show(activity)
    }


    fun isAppOpenAdAvailable(): Boolean {
        return appOpenAd != null && wasAppOpenAdLoadTimeLessThanFourHoursAgo()
    }

    /**
     * Example: an ad loaded 3h59m ago gives 14,340,000 ms, which is below 14,400,000, so it is
     * fresh. Callers check for a null ad first, so the initial 0 timestamp never decides the
     * result.
     */
    private fun wasAppOpenAdLoadTimeLessThanFourHoursAgo(): Boolean {
        val dateDifference = Date().time - lastAppOpenAdLoadTime
        val fourHoursInMillis: Long = (3600000
                * 4).toLong()
        return dateDifference < fourHoursInMillis
    }

    override fun onActivityStopped(activity: Activity) {
        //Nothing...
    }

    override fun onActivityPaused(activity: Activity) {
        //Nothing...
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check stops the destruction of an older activity, after a newer one has
        // started, from clearing the newer reference.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        //Nothing...
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        //Nothing...
    }

    override fun onActivityResumed(activity: Activity) {
        //Nothing...
    }


    /**
     * Observes the process lifecycle, so ON_START and ON_PAUSE describe the app as a whole, not
     * any single activity.
     */
    inner class AppOpenAdObserver : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // The guards run in order: premium, already showing, no fresh ad, interstitial
                // showing, full-screen native showing. Only after all of them pass is the loading
                // activity started.
                Lifecycle.Event.ON_START -> {
                    if (currentActivity != null) {
                        if (AdsConstants.purchaseStatus) {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: Can not show ad for premium user.")
                            return
                        }

                        if (isAppOpenAdShowing) {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: An app open ad is currently showing.")
                            return
                        }

                        if (!isAppOpenAdAvailable()) {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: No ad available.")
                            return
                        }

                        if (Const.isInterstitialShown()) {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: An interstitial ad is currently showing.")
                            return
                        }

                        if (Const.isFullScreenNativeShown()) {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: An Full screen native ad is currently showing.")
                            return
                        }

                        // Skipping ActivityLoadingAppOpen keeps it from launching itself again
                        // when the app returns while it is in front.
                        if (currentActivity !is ActivityLoadingAppOpen && !excludedActivities.contains(
                                currentActivity!!.javaClass
                            )
                        ) {
                            val intent = Intent(currentActivity, ActivityLoadingAppOpen::class.java)
                            currentActivity!!.startActivity(intent)
                        } else {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: ad will not show as activity is excluded.")
                        }
                    }
                }

                // Preloading when the app leaves the foreground aims to have an ad ready for the
                // next ON_START. Excluded activities and the loading activity skip the load.
                Lifecycle.Event.ON_PAUSE -> {
                    if (currentActivity != null) {
                        if (currentActivity !is ActivityLoadingAppOpen && !excludedActivities.contains(
                                currentActivity!!.javaClass
                            )
                        ) {
                            // No completion callback is passed here; loadAppOpenAd still applies
                            // its own premium and busy guards.
                            loadAppOpenAd(currentActivity!!)
                        } else {
                            logDebug("DOWNLOADER_ADS", "AppOpenAd: ad will not show as activity is excluded.")
                        }
                    }
                }

                else -> {
                }
            }
        }
    }
}
