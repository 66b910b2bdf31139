/*
 * Runs the app's and the library's ad helpers under Robolectric against one activity and checks
 * their rules end to end. Subscribers and premium users get no ad while the waiting action still
 * runs, and a loaded ad is shown before the action and then dropped. The tests also check the
 * inside counter gate, that preloaded natives land in their slots, that concurrent splash and
 * rewarded requests are each answered, and that banners are destroyed when their composables
 * leave. Results are read after idling the main looper, and the shared static flags are put back
 * after each test.
 */
package com.lanvovik.app.adsutils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.lanvovik.app.admob_utils.ads_ext.showInterstitialSplashScreen
import com.lanvovik.app.admob_utils.appOpen.AppOpenAdManagerOnResume
import com.lanvovik.app.admob_utils.appOpen.OnAppOpenAdShownListener
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.interstitial.SplashInterstitial
import com.lanvovik.app.admob_utils.pre_load_native_ad.LargeNativeAd
import com.lanvovik.app.admob_utils.pre_load_native_ad.MainNativeAd
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.activities.allscreens.ExitBannerAdCallback
import com.lanvovik.app.utils.Const
import com.selrizo.ads.core.InterAdmobClass
import com.selrizo.ads.utils.AdsUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/** The ad rules of J26/J28, through the app's ad helpers and the AdMob stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRulesTest {

    /**
     * Built through setup() so the activity is created, started and resumed before any helper
     * receives it; JUnit makes a new test instance, and so a new activity, for each test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Runs the tasks queued on the paused main looper; load results are asserted only after this
     * call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The flags and ad slots are static, so each test restores them here whatever its outcome;
     * without this, a subscriber flag or a cached ad would leak into the next test.
     */
    @After
    fun reset() {
        Const.isUserSubscribe = false
        AdsUtil.isPremiumUser = false
        AdsConstants.reset()
        Const.preloadNativeExit = null
        MainNativeAd.AdManager.clearLoadedAd()
        InterAdmobClass.getInstance().resetInterstitial()
        AdsUtil.isRewardedLoading = false
    }

    /** Wi-Fi for the library's internet check, whose background step runs in turn on the caller. */
    private fun online() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Makes AsyncTask background work run at once on the calling thread instead of on an
        // executor.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @Test
    fun subscriberGetsNoAdAndTheActionRunsAtOnce() {
        val download = DownloadInterstitial()
        // Only the second boolean differs from the next call; with true here, nothing is cached.
        download.loadDownloadInterstitialAd(activity, "download-id", true, true, true)
        idle()
        assertNull(DownloadInterstitial.downloadInterstitialAd)

        // An ad loaded before subscribing is not shown to the subscriber, and stays cached.
        download.loadDownloadInterstitialAd(activity, "download-id", true, false, true)
        idle()
        Const.isUserSubscribe = true
        var ran = 0
        // The action runs synchronously and exactly once, before the assertions are reached.
        download.showDownloadInterstitialAd(activity) { ran++ }
        assertEquals(1, ran)
        assertNotNull(DownloadInterstitial.downloadInterstitialAd)

        // With no splash ad the splash still moves on at once.
        Const.isUserSubscribe = false
        var moved = false
        showInterstitialSplashScreen(activity) { moved = true }
        assertTrue(moved)

        // The large native area is hidden for a subscriber; otherwise the ad replaces the loading text.
        val frame = FrameLayout(activity)
        val loading = TextView(activity)
        val area = FrameLayout(activity)
        // Only the last argument differs from the next call: true hides the area and adds nothing,
        // while false inflates one child into the frame and hides the loading text.
        LargeNativeAd().loadNativeAds(activity, activity, "large-id", frame, loading, area, true)
        idle()
        assertEquals(View.GONE, area.visibility)
        assertEquals(0, frame.childCount)
        LargeNativeAd().loadNativeAds(activity, activity, "large-id", frame, loading, area, false)
        idle()
        assertEquals(1, frame.childCount)
        assertEquals(View.GONE, loading.visibility)

        // The library side: a premium user gets "no ad" and the reset empties the loaded slots.
        AdsUtil.isPremiumUser = true
        var result: Boolean? = null
        // Answered synchronously with false, so no idle is needed before the check.
        InterAdmobClass.getInstance().showInterstitialAd(activity, "id", false) { result = it }
        assertEquals(false, result)
        assertFalse(InterAdmobClass.getInstance().interstitialAdLoaded())
    }

    @Test
    fun loadedAdIsShownThenTheActionRuns() {
        // Loaded first, so that the show path below finds a cached ad.
        SplashInterstitial().loadSplashInterstitialAd(activity, "splash-id", true, false, true)
        idle()
        assertNotNull(SplashInterstitial.splashInterstitialAd)

        var moved = false
        showInterstitialSplashScreen(activity) { moved = true }
        // The action waits for the ad to be dismissed.
        assertFalse(moved)
        idle()
        assertTrue(moved)
        // Showing consumes the cached ad, and the shown flag is cleared again once the ad closes.
        assertNull(SplashInterstitial.splashInterstitialAd)
        assertFalse(Const.isInterstitialShown)
    }

    @Test
    fun insideInterstitialCounterGatesAsWritten() {
        // Trace: with priority 0 the check fails even at 3; with priority 1 and the counter at its
        // reset value, 1 fails; with the counter set to 2, a check of 2 passes and clears both the
        // counter and the priority.
        AdsConstants.isFromPriority = 0
        // Before a priority start, even 3 does not pass.
        assertFalse(AdsConstants.checkAdsCondition(3))
        AdsConstants.isFromPriority = 1
        assertFalse(AdsConstants.checkAdsCondition(1))
        AdsConstants.adInsideCounter = 2
        assertTrue(AdsConstants.checkAdsCondition(2))
        assertEquals(0, AdsConstants.adInsideCounter)
        assertEquals(0, AdsConstants.isFromPriority)
        // After the one priority pass, an ad needs at least 3.
        assertFalse(AdsConstants.checkAdsCondition(2))
        assertTrue(AdsConstants.checkAdsCondition(3))
    }

    @Test
    fun preloadedNativeEndsUpInItsScreenSlot() {
        // A subscriber gets no preload, so the exit slot stays null; after unsubscribing, the same
        // call fills it.
        Const.isUserSubscribe = true
        preloadNative(activity, "exit-id", "Exit Native", ExitBannerAdCallback())
        idle()
        assertNull(Const.preloadNativeExit)

        Const.isUserSubscribe = false
        preloadNative(activity, "exit-id", "Exit Native", ExitBannerAdCallback())
        idle()
        assertNotNull(Const.preloadNativeExit)

        var loaded: NativeAd? = null
        // A custom callback receives the ad itself instead of a Const slot; the headline is the
        // one the test ad carries.
        preloadNative(activity, "home-id", "home Native", object : PreLoadNativeCallback {
            override fun onAdLoaded(nativeAd: NativeAd) { loaded = nativeAd }
            override fun onAdFailedToLoad(adError: String) {}
        })
        idle()
        assertEquals("Test ad headline", loaded?.headline)
    }

    @Test
    fun appOpenShowWithNoAdReportsAtOnceAndLeavesLoadsOpen() {
        // With nothing loaded, showing reports onAppOpenAdShown synchronously so the caller is not
        // left waiting, and a later load still succeeds.
        val manager = AppOpenAdManagerOnResume(activity.application, "open-id")
        var shown = false
        manager.showAppOpenAdIfAvailable(activity, object : OnAppOpenAdShownListener {
            override fun onAppOpenAdShowing() {}
            override fun onAppOpenAdShown() { shown = true }
        })
        assertTrue(shown)
        var loaded: Boolean? = null
        manager.loadAppOpenAd(activity) { loaded = it }
        idle()
        assertEquals(true, loaded)
    }

    @Test
    fun splashAskedWhileItsAdLoadsIsAnsweredToo() {
        online()
        val results = mutableListOf<Boolean>()
        // Two calls are made back to back before any idle; both callbacks must fire, with false
        // arriving first and then true.
        InterAdmobClass.getInstance().showSplashInterstitial(activity, "splash-id") { results += it }
        InterAdmobClass.getInstance().showSplashInterstitial(activity, "splash-id") { results += it }
        idle()
        assertEquals(listOf(false, true), results)
    }

    @Test
    fun twoRewardedRequestsLoadAndShowOneAd() {
        val results = mutableListOf<Boolean>()
        // The second request comes while the first is still loading; only one result, true, may
        // arrive.
        InterAdmobClass.getInstance().loadRewardedInterstitial(activity, "rewarded-id") { results += it }
        InterAdmobClass.getInstance().loadRewardedInterstitial(activity, "rewarded-id") { results += it }
        idle()
        assertEquals(listOf(true), results)
    }

    @Test
    fun preloadedNativeShowsInAContainerHiddenBefore() {
        val small = FrameLayout(activity)
        val large = FrameLayout(activity)
        // Displaying before any preload hides the small container.
        MainNativeAd(activity).displaySmallAd(activity, small)
        MainNativeAd(activity).displayLargeAd(activity, large)
        assertEquals(View.GONE, small.visibility)
        // The single preloaded ad then serves both the small and the large container, and both
        // become visible.
        MainNativeAd.AdManager.preloadNativeAd(activity, "native-id", activity)
        idle()
        MainNativeAd(activity).displaySmallAd(activity, small)
        MainNativeAd(activity).displayLargeAd(activity, large)
        assertEquals(View.VISIBLE, small.visibility)
        assertEquals(View.VISIBLE, large.visibility)
    }

    @Test
    fun bannersLeavingTheScreenAreDestroyed() {
        val shown = mutableStateOf(true)
        // Both banners sit in one Column, so a single state flip removes them together.
        activity.setContent {
            if (shown.value) Column {
                LoadBannerAd(Modifier, "banner-id")
                LoadCollapsibleBanner(adUnit = "collapsible-id", gravity = "bottom")
            }
        }
        // Advances the main looper clock by a second so that composition and the banner loads
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val banners = adViews(activity.window.decorView)
        // Each AdView found holds one child once its ad has loaded.
        assertEquals(listOf(1, 1), banners.map { it.childCount })
        // Removing the composables from the tree is what triggers the destroy.
        shown.value = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The stand-in's destroy() drops the loaded placeholder.
        assertEquals(listOf(0, 0), banners.map { it.childCount })
    }

    /**
     * Walks the view tree depth-first and collects every AdView at any nesting level.
     */
    private fun adViews(view: View): List<AdView> = when (view) {
        is AdView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { adViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
