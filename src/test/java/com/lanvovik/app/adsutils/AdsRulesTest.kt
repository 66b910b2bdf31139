package com.lanvovik.app.adsutils

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.lanvovik.app.admob_utils.ads_ext.showInterstitialSplashScreen
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.interstitial.SplashInterstitial
import com.lanvovik.app.admob_utils.pre_load_native_ad.LargeNativeAd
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

/** The ad rules of J26/J28, through the app's ad helpers and the AdMob stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsRulesTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun reset() {
        Const.isUserSubscribe = false
        AdsUtil.isPremiumUser = false
        AdsConstants.reset()
        Const.preloadNativeExit = null
    }

    @Test
    fun subscriberGetsNoAdAndTheActionRunsAtOnce() {
        val download = DownloadInterstitial()
        download.loadDownloadInterstitialAd(activity, "download-id", true, true, true)
        idle()
        assertNull(DownloadInterstitial.downloadInterstitialAd)

        // An ad loaded before subscribing is not shown to the subscriber, and stays cached.
        download.loadDownloadInterstitialAd(activity, "download-id", true, false, true)
        idle()
        Const.isUserSubscribe = true
        var ran = 0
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
        InterAdmobClass.getInstance().showInterstitialAd(activity, "id", false) { result = it }
        assertEquals(false, result)
        assertFalse(InterAdmobClass.getInstance().interstitialAdLoaded())
    }

    @Test
    fun loadedAdIsShownThenTheActionRuns() {
        SplashInterstitial().loadSplashInterstitialAd(activity, "splash-id", true, false, true)
        idle()
        assertNotNull(SplashInterstitial.splashInterstitialAd)

        var moved = false
        showInterstitialSplashScreen(activity) { moved = true }
        // The action waits for the ad to be dismissed.
        assertFalse(moved)
        idle()
        assertTrue(moved)
        assertNull(SplashInterstitial.splashInterstitialAd)
        assertFalse(Const.isInterstitialShown)
    }

    @Test
    fun insideInterstitialCounterGatesAsWritten() {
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
        Const.isUserSubscribe = true
        preloadNative(activity, "exit-id", "Exit Native", ExitBannerAdCallback())
        idle()
        assertNull(Const.preloadNativeExit)

        Const.isUserSubscribe = false
        preloadNative(activity, "exit-id", "Exit Native", ExitBannerAdCallback())
        idle()
        assertNotNull(Const.preloadNativeExit)

        var loaded: NativeAd? = null
        preloadNative(activity, "home-id", "home Native", object : PreLoadNativeCallback {
            override fun onAdLoaded(nativeAd: NativeAd) { loaded = nativeAd }
            override fun onAdFailedToLoad(adError: String) {}
        })
        idle()
        assertEquals("Test ad headline", loaded?.headline)
    }
}
