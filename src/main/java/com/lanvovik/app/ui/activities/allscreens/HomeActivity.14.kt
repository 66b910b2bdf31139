package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.selrizo.ads.utils.AdsUtil
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.pre_load_native_ad.NativeCallBack
import com.lanvovik.app.admob_utils.pre_load_native_ad.SmallVideoPlayerScreenNative
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.adsutils.PreLoadNativeCallback
import com.lanvovik.app.adsutils.preloadNative
import com.lanvovik.app.utils.ClipboardMonitor
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.utils.isSubscriptionPurchased
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeActivity : AppCompatActivity(), NetworkManager.OnNetworkChangeListener {
    @Inject
    lateinit var clipboardMonitor: ClipboardMonitor
    @Inject
    lateinit var prefManager: PrefManager

    private fun applyTheme() {
        getThemeViewModel().applyTheme()
    }

    @Composable
    fun AnimatedPreloader(modifier: Modifier = Modifier) {
        val preloaderLottieComposition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.pro)
        )

        val preloaderProgress by animateLottieCompositionAsState(
            composition = preloaderLottieComposition,
            iterations = LottieConstants.IterateForever,
            isPlaying = true
        )

        LottieAnimation(
            composition = preloaderLottieComposition,
            progress = preloaderProgress,
            modifier = modifier,
        )
    }

    private fun getPlatform(url: String): String {
        return when {
            url.contains("https://www.facebook.com") ||
                    url.contains("https://www.fb.watch") ||
                    url.contains("https://fb.watch") -> "Facebook"

            url.contains("https://www.instagram.com") -> "Instagram"
            url.contains("https://www.linkedin.com") -> "LinkedIn"
            url.contains("https://www.tiktok.com") ||
                    url.contains("https://vt.tiktok.com") -> "TikTok"

            else -> ""
        }
    }

    private fun addBackPressHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val intent = Intent(this@HomeActivity, ExitActivity::class.java)
                    // putStringArrayListExtra needs an ArrayList, so the state list is copied into
                    // one.
                    intent.putStringArrayListExtra("exitVideos", ArrayList(getVideoUrlViewModel().videoUiState.value.exitVideos))
                    startActivity(intent)
                }
            }
        )
    }

    private fun preLoadInterstitialAd() {
        getAppInterstitial().loadInterstitialAd(
            mActivityContext = this,
            adId = getString(R.string.admob_interstitial_inside),
            isActivityToBeLoaded = true,
            isPremiumUser = AdsConstants.purchaseStatus,
            networkStatus = InternetManager.isInternetConnected(this)
        )
    }

    private fun preLoadDownloadInterstitialAd() {
        // Loads only when no download interstitial is already cached, so a waiting ad is not
        // replaced.
        if (DownloadInterstitial.downloadInterstitialAd == null) {
            getDownloadInterstitial().loadDownloadInterstitialAd(
                mActivityContext = this,
                adId = getString(R.string.admob_interstitial_download),
                isActivityToBeLoaded = true,
                isPremiumUser = AdsConstants.purchaseStatus,
                networkStatus = InternetManager.isInternetConnected(this)
            )
        } else {
            Log.d("DOWNLOADER_ADS", "preLoaded Download Interstitial Ad")
        }
    }

    /**
     * The counter goes up on every call, even when no ad is shown. It resets only in
     * handleAdCompletion, so skipped attempts keep adding up until checkAdsCondition lets an ad
     * through.
     */
    private fun showInterstitialAd(intent: Intent) {
        AdsConstants.adInsideCounter++
        if (!AdsConstants.checkAdsCondition(AdsConstants.adInsideCounter) ||
            !InternetManager.isInternetConnected(this) ||
            AppInterstitial.appInterstitialAd == null
        ) {
            // Navigation never waits on an ad. If the counter condition fails, there is no
            // connection, or no interstitial is cached, the screen opens at once.
            moveToNextScreen(intent)
            return
        }
        lifecycleScope.launch {
            val loadingAds = LoadingAds(this@HomeActivity)
            try {
                loadingAds.showLoader()
                // Keeps the loader on screen for 1.2 s before the ad is requested, so the dialog
                // is seen before the ad covers it.
                delay(1200)
                getAppInterstitial().showInterstitialAd(
                    mActivitycontext = this@HomeActivity,
                    adId = getString(R.string.admob_interstitial_inside),
                    {
                        loadingAds.dismissLoader()
                        handleAdCompletion(intent)
                    }
                )
            } catch (e: Exception) {
                logDebug("DOWNLOADER_ADS", "App_INSIDE_INTER: Error showing loader: ${e.message}")
                loadingAds.dismissLoader()
                handleAdCompletion(intent)
            }
        }
    }

    private fun handleAdCompletion(intent: Intent) {
        AdsConstants.adInsideCounter = 0
        moveToNextScreen(intent)
    }

    private fun moveToNextScreen(intent: Intent) {
        startActivity(intent)
    }

    private fun preLoadExitBannerAd() {
        // Loads only when no exit native ad is cached yet.
        if (Const.preloadNativeExit == null) {
            preloadNative(
                context = this,
                adId = getString(R.string.admob_exit_native_id),
                adName = "Exit Native",
                callback = object : PreLoadNativeCallback {
                    override fun onAdLoaded() {}

                    override fun onAdFailed() {}
                }
            )
        }
    }

    private fun preloadNativeVideoScreen() {
        if (SmallVideoPlayerScreenNative.admobNativeVideoPlayerScreen == null) {
            getSmallVideoPlayerScreenNative().loadNativeAdVideo(
                mActivityContext = this,
                adId = getString(R.string.admob_video_native),
                isActivityToBeLoaded = true,
                isPremiumUser = AdsUtil.isPremiumUser() || AdsConstants.purchaseStatus,
                networkStatus = InternetManager.isInternetConnected(this),
                object : NativeCallBack {
                    override fun onAdLoaded() {}

                    override fun onAdFailed() {}
                }
            )
        }
    }

    private fun preLoadRewardedAd() {
        // Subscribers skip the rewarded load entirely. attempt = 1 marks this as the first try.
        if (!isSubscriptionPurchased(prefManager)) {
            getAdmobRewarded().loadRewardedAd(
                activity = this,
                adId = getString(R.string.admob_rewarded_ad),
                attempt = 1,
                isPremiumUser = AdsConstants.purchaseStatus,
                networkStatus = InternetManager.isInternetConnected(this)
            )
        }
    }

    /**
     * This runs on every resume, so the theme, rewarded ad and interstitial loads repeat each time
     * the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        applyTheme()
        preLoadRewardedAd()
        preLoadInterstitialAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        Utils.logEvent("HOME_ON_DESTROY")
        // Stops network callbacks so this destroyed activity no longer receives them.
        getNetworkManager().stopMonitoring()
    }

    private fun checkUpdates() {
        val appUpdateManager= AppUpdateManagerFactory.create(this)
        // Only a successful lookup is handled. If the lookup fails, nothing happens.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    this,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                )
            }
        }
    }
    override fun onNetworkAvailable() {
        getVideoUrlViewModel().getVideos()
        getHomeViewModel().internetAvailable.value = true
        // lifecycleScope cancels this on destroy. The banner is marked as loading first and
        // allowed to load 1 s later.
        lifecycleScope.launch {
            getHomeViewModel().isBannerLoading.value = true
            delay(1000)
            getHomeViewModel().isLoadBanner.value = true
        }
    }

    override fun onLosingNetwork(maxMsToLive: Int) {
        showToast("Please Check Your Internet")
    }

    override fun onNetworkLost() {
        getHomeViewModel().internetAvailable.value = false
    }
}
