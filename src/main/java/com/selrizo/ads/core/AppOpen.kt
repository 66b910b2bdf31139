/*
 * Loads and shows a single app-open full-screen ad, driven by both activity and process
 * lifecycles. Activity callbacks keep currentActivity pointing at the latest started or resumed
 * activity, and each process ON_START event passes that activity to showAdIfAvailable. fetchAd
 * keeps at most one load in flight, guarded by the shared AdsUtil.isAdLoadingAppOpen flag and the
 * cached appOpenAd. Showing uses up the cached ad, and dismissal starts the next fetch. Shared
 * AdsUtil flags for premium status and for other ads on screen block both loading and showing.
 */
package com.selrizo.ads.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.selrizo.ads.utils.AdsUtil
import com.selrizo.ads.utils.recordLog

/**
 * Construction registers this object as an activity callback and a process lifecycle observer, so
 * each instance receives every activity and process event.
 */
class AppOpen(
    private val appClass: Application,
    private val adId: String,
) : Application.ActivityLifecycleCallbacks, LifecycleObserver, LifecycleEventObserver {
    /**
     * The loaded ad waiting to be shown. Non-null means an ad is ready; it is cleared after
     * dismissal or a failed load.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set by onActivityStarted, onActivityResumed and showAdIfAvailable. None of the stop, pause
     * or destroy callbacks clear it.
     */
    private var currentActivity: Activity? = null
    private var fullScreenContentCallback: FullScreenContentCallback? = null

    init {
        appClass.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Starts a first load at once unless the user is premium, the ad unit id is empty, or an
        // app-open load is already in flight.
        if (!AdsUtil.isPremiumUser() && adId.isNotEmpty() && !AdsUtil.isAdLoadingAppOpen) {
            fetchAd { }
        } else currentActivity?.applicationContext?.recordLog(message = "Can Not fetch Ad  App open...........")
    }

    fun setAdShowing(status: Boolean) {
        AdsUtil.isAdShowing = status
    }


    /**
     * Returns without calling listener when the user is premium, an ad is already cached, or a
     * load is in flight. The listener is called once, on load success or failure, only when a
     * request is actually sent.
     */
    fun fetchAd(listener: (Boolean) -> Unit) {
        if (AdsUtil.isPremiumUser()) {
            Log.d("AdsTag", "You are pro User....")
        } else {
            if (isAdAvailable()) {
                currentActivity?.applicationContext?.recordLog(message = "App open Already Loaded...........")
                return
            }
            // The flag is set before the asynchronous load and reset in both callbacks.
            // Overlapping calls, such as from init and showAdIfAvailable, therefore send only one
            // request.
            if (!AdsUtil.isAdLoadingAppOpen && appOpenAd == null) {
                AdsUtil.isAdLoadingAppOpen = true
                currentActivity?.applicationContext?.recordLog(message = "App open Loading Request Sent...........")
                val appLoadCallBack = object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        AdsUtil.isAdLoadingAppOpen = false
                        listener.invoke(true)
                        currentActivity?.applicationContext?.recordLog(message = "App Open Loaded Successfully")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        appOpenAd = null
                        listener.invoke(false)
                        AdsUtil.isAdLoadingAppOpen = false
                        currentActivity?.applicationContext?.recordLog(message = "App Open Load failed due to:  $loadAdError")
                    }
                }
                val adRequest = getAdRequest()
                // The load uses the Application context, so it does not depend on which activity
                // is current.
                AppOpenAd.load(appClass, adId, adRequest, appLoadCallBack)
            } else {
                currentActivity?.applicationContext?.recordLog(message = "App open is Already Loading Please Wait....")
            }
        }
    }

    /**
     * Stores the activity first so the callbacks and the show call use it. When blocked by premium
     * status or another ad on screen, listener is never called.
     */
    fun showAdIfAvailable(activity: Activity, listener: (Boolean) -> Unit) {
        currentActivity = activity
        if (AdsUtil.isPremiumUser() || AdsUtil.isAdShowing || AdsUtil.highPriorityAdShowing || AdsUtil.lowPriorityAdShowing) {
            currentActivity?.applicationContext?.recordLog(message = "App open can not Show due to other ad showing already...........")
        } else {
            // With no cached ad, a background load starts and the caller gets false at once
            // instead of waiting for the load.
            if (!isAdAvailable()) {
                fetchAd { }
                listener.invoke(false)
                return
            }
            // Marked as showing before show() is called, so a concurrent ON_START or another ad
            // check sees the flag right away.
            AdsUtil.isAdShowing = true
            fullScreenContentCallback = object : FullScreenContentCallback() {
                // Dismissal clears the used ad, then starts loading the next one before reporting
                // true.
                override fun onAdDismissedFullScreenContent() {
                    currentActivity?.applicationContext?.recordLog(message = "Dismissed App open...........")
                    appOpenAd = null
                    AdsUtil.isAdShowing = false
                    fetchAd { }
                    listener.invoke(true)
                }

                // On show failure only the showing flag is reset. The listener is not called and
                // appOpenAd stays set, so the next attempt reuses it.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    AdsUtil.isAdShowing = false
                    currentActivity?.applicationContext?.recordLog(message = "Failed App open....... ${adError.message}")
                }

                override fun onAdShowedFullScreenContent() {
                    currentActivity?.applicationContext?.recordLog(message = "App open Will Show Now...........")
                    AdsUtil.isAdShowing = true
                }
            }
            appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            appOpenAd?.show(currentActivity!!)
        }
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Each time the app process comes to the foreground, the most recent activity gets a show
     * attempt. The no-op stateChangedListener discards the result.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            currentActivity?.let { activity ->
                showAdIfAvailable(activity, stateChangedListener)
            }
        }
    }

    private val stateChangedListener: (Boolean) -> Unit = { }

    private fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * Both started and resumed events update currentActivity, which onStateChanged and the ad
     * callbacks read.
     */
    override fun onActivityStarted(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        this.currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
