/*
 * Runs the app's launch screen: it applies the saved language and theme, checks purchases, shows a
 * splash with a timed progress bar while ads preload, and then routes the user onward. Control
 * starts in onCreate, which calls verifyBilling. Only when billing calls back do startOperations
 * arm the splash timer and loadAds start preloading, so nothing moves on before that callback. The
 * timer runs on the main-looper splashHandler, passes through consent and the splash interstitial,
 * and ends in moveToNextScreen. isMovedToNextScreen and HomeViewModel's isLoadingAdvertisement
 * flag are the shared state that prevents a double launch and hides the progress bar.
 */
package com.lanvovik.app.ui.activities.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.ads_ext.showInterstitialSplashScreen
import com.lanvovik.app.admob_utils.interstitial.SplashInterstitial
import com.lanvovik.app.admob_utils.pre_load_native_ad.FullScreenNativeAdAdmob
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigCallback
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigUtils
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.adsutils.ConsentFormManager
import com.lanvovik.app.adsutils.PreLoadNativeCallback
import com.lanvovik.app.adsutils.preloadNative
import com.lanvovik.app.ui.activities.language.ChangeLanguage
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.progressColor
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.billing.BillingManagerSub
import com.lanvovik.app.utils.headingTextStyle
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
@AndroidEntryPoint
class IntroActivity : Hilt_IntroActivity() {

    // region Constants

    @Inject
    lateinit var prefManager: PrefManager
    private val themeViewModel: ThemeViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Lazy, so the consent manager is only built if the timer fires while no consent is stored.
     */
    private val consentFormManager by lazy { ConsentFormManager(this) }
    private val splashInterstitial by lazy { SplashInterstitial() }
    private val fullScreenNativeAdAdmob by lazy { FullScreenNativeAdAdmob() }

    private val debugTime: Long = 6000L
    /**
     * Wait before leaving for non-premium users who are online. The SplashScreen animation takes
     * about as long (100 steps of 138 ms, about 13.8 s), so the bar nears 100% as the timer fires.
     */
    private val releaseTime: Long = 14000L

    /**
     * Used whenever there is no internet, whatever the purchase status; premiumTime applies only
     * when online with purchaseStatus true.
     */
    private val noInternetTime: Long = 2000
    private val premiumTime: Long = 2000

    private val billingManager by lazy {
        BillingManagerSub(this, this)
    }
    /**
     * Set on the first navigation so a second call to moveToNextScreen starts nothing.
     */
    private var isMovedToNextScreen: Boolean = false
    /**
     * Bound to the main looper, so posted timers run on the UI thread even though startOperations
     * is called from the IO coroutine in verifyBilling.
     */
    private val splashHandler = Handler(Looper.getMainLooper())
    private var isFirstTimeApp: Boolean = false

    // endregion


    // region Lifecycle Methods
    override fun onDestroy() {
        Utils.logEvent("SPLASH_ON_DESTROY")
        // A recreated splash runs its own timer, so this instance's pending one must not fire.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @SuppressLint("CustomSplashScreen")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to "en" when no language is saved, and is applied before setContent builds
        // any text.
        val language = prefManager.getString("SELECTED_LANGUAGE", "en")
        Utils.setCurrentLanguage(this, language)

        // This is the only place that leads to startOperations and loadAds, so the splash advances
        // only after the billing callback.
        verifyBilling()

        // remote config logic pair with the coroutine scope for background work
        CoroutineScope(Dispatchers.IO).launch {
            RemoteConfigUtils().fetchConfig(this@IntroActivity, object : RemoteConfigCallback {
                override fun onFailed() {
                    Utils.setMainEnabled(false)
                    Utils.setVideoDownloaderEnabled(false)
                    Utils.setPurchaseInterstitialEnabled(false)
                }

                override fun onSuccess(config: FirebaseRemoteConfig) {

                }
            })
        }

        //analytics logic to track the app launch
        Utils.logEvent("App_Launched")


        // The saved theme goes both to ThemeViewModel and straight into the composable tree below.
        val isDark = prefManager.getThemeDark()
        themeViewModel.setTheme(isDark)
        themeViewModel.setDarkTheme(isDark)

        // This local PrefManager shadows the injected field for the rest of onCreate. It reads
        // "first_time_app" (default false), a different key from the KEY_FIRST_TIME that
        // newInstall reads.
        val prefManager = PrefManager(this)
        isFirstTimeApp = prefManager.getBooleanValue("first_time_app", false)
        Utils.setFromSplash(true)

        setContent {
            // Forces left-to-right layout on the splash, whatever language was applied.
            CompositionLocalProvider(
                LocalLayoutDirection provides LayoutDirection.Ltr
            ) {
                SocialVideoDownloaderTheme(
                    isDark,
                    primaryColor
                ) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        SplashScreen(
                            homeViewModel,
                            isDark
                        )
                    }
                }
            }
        }

        addBackPressHandler()
        isMovedToNextScreen = false
    }

    private fun addBackPressHandler() {
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                // Back never returns to an earlier screen: the task is removed and the process
                // exits with status 0.
                finishAndRemoveTask()
                exitProcess(0)
            }
        })
    }

    @Composable
    private fun SplashScreen(model: HomeViewModel, isDarkMode: Boolean) {
        // Remembered so recompositions keep the value. LaunchedEffect(Unit) starts the loop once
        // when the composable enters composition.
        val progress = remember { mutableFloatStateOf(0f) }
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.splash_animation))

        LaunchedEffect(Unit) {
            // Sets 101 values, 0.00 to 1.00. The value 1.00 is set only after 100 delays, so the
            // bar shows 100% after about 13.8 s.
            for (i in 0..100) {
                progress.floatValue = i / 100f
                delay(138L)
            }
        }

        SplashContent(isDarkMode, model, progress.floatValue)

    }

    @Composable
    private fun SplashContent(
        isDarkMode: Boolean = false,
        model: HomeViewModel = HomeViewModel(),
        progress: Float = 0.0f
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isDarkMode) DARK_BLACK else Color.White)
        ) {

            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
                .align(Alignment.Center) // Center within the outer Box
                .padding(top = 10.dp, bottom = 10.dp)) {

                Column(
                    modifier = Modifier.padding(top = 4.dp, start = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val textColor =
                        if (isDarkMode) Color.White else Color.Black
                    AsyncImage(
                        model = R.drawable.app_icon_new,
                        contentDescription = "Background Image",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(120.dp),
                        contentScale = ContentScale.Fit
                    )


                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = stringResource(id = R.string.hd_video_downloader),
                        color = textColor,
                        fontSize = 15.sp,
                        style = headingTextStyle
                    )

                    Text(
                        text = stringResource(id = R.string.download_social_platform_videos),
                        modifier = Modifier.padding(top = 2.dp),
                        color = textColor,
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 12.sp,

                        )

                    // The bar shows only while this flow is true. moveToNextScreen sets it false,
                    // which removes the bar when the splash leaves.
                    val isAdLoading by model.isLoadingAdvertisement.collectAsState()
                    if (isAdLoading) {
                        ProgressBarWithDetails(progress, isDarkMode)

                    }

                }


            }

        }


    }

    @Composable
    private fun ProgressBarWithDetails(progress: Float, isDarkMode: Boolean) {
        Spacer(Modifier.height(12.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(32.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                color = progressColor,
                trackColor = if (!isDarkMode) Color.Black else Color.White
            )

            // The percentage is truncated, so 0.376 shows as 37%. The label colour is the reverse
            // of the track colour so it stays readable over it.
            Text(
                text = "${(progress * 100).toInt()}%",
                color = if (isDarkMode) Color.Black else Color.White,
                fontSize = 18.sp,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }


    /**
     * purchaseStatus is read when startOperations runs, which is after verifyInApp has called
     * back.
     */
    private fun calculateSplashTimer(): Long {
        return if (AdsConstants.purchaseStatus) {
            premiumTime
        } else {
            releaseTime
        }
    }



    /**
     * Called on the main thread through withContext in verifyBilling, right after startOperations
     * has armed the timer.
     */
    private fun loadAds() {


        loadSplashAd()

        //preload language & full screen native

        if (newInstall()) {
            Log.e("VIDEO_DOWNLOADER", "loading language native.")
            // The loaded ad is kept in Const.preloadNativeLanguage for a later screen. A failure
            // is only logged, so that field stays as it was.
            preloadNative(this, this.getString(R.string.admob_language_native),
                "localization",
                object : PreLoadNativeCallback {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        Const.preloadNativeLanguage = nativeAd
                        Log.e("VIDEO_DOWNLOADER", "preloadNative Language onAdLoaded ")

                    }

                    override fun onAdFailedToLoad(adError: String) {
                        Log.e("VIDEO_DOWNLOADER", "preloadNative Language onAdFailedToLoad $adError ")
                    }

                })


            // Preloaded only for new installs, with the purchase status passed through to the
            // loader.
            fullScreenNativeAdAdmob.loadNativeAd(
                this, this.getString(R.string.admob_full_screen_native),
                AdsConstants.purchaseStatus
            )
        }

        //preload home
        if (!newInstall()) {
            // Returning users get only the home native, kept in Const.preloadNativeHome.
            preloadNative(this, this.getString(R.string.admob_home_native),
                "home Native",
                object : PreLoadNativeCallback {
                    override fun onAdLoaded(nativeAd: NativeAd) {

                        Const.preloadNativeHome = nativeAd
                        Log.e(
                            "VIDEO_DOWNLOADER",
                            "preloadNative Home  onAdLoaded on splash screen "
                        )
                    }

                    override fun onAdFailedToLoad(adError: String) {
                        Log.e("VIDEO_DOWNLOADER", "preloadNative Home onAdFailedToLoad $adError ")
                    }

                })
        }
    }

    private fun startOperations() {
        // Billing can answer after a recreated splash destroyed this instance; its timer is not started.
        if (isDestroyed) return
        val splashTime = calculateSplashTimer()
        if (Utils.isInternetAvailable(this)) {

            // Online path: after splashTime, go to the interstitial directly when consent is
            // stored; otherwise show the consent form first.
            splashHandler.postDelayed({
                if (consentTaken()) {
                    onAdNextScreen()

                } else {
                    // The callback takes no result, so "isConsented" is saved whatever the user
                    // chose and later launches skip the form. onAdNextScreen starts before the
                    // flag is written.
                    consentFormManager.requestConsentForm {
                        onAdNextScreen()

                        consentStatus()
                    }
                }

            }, splashTime)
        }

        else {
            // Offline path: no consent form and no interstitial; the screen moves on after
            // noInternetTime.
            splashHandler.postDelayed({
                moveToNextScreen()
            }, noInternetTime)
        }


    }

    private fun verifyBilling() {
        // The callback runs in a new IO coroutine. startOperations therefore runs off the main
        // thread, and only loadAds is switched to Main.
        billingManager.verifyInApp {
            CoroutineScope(Dispatchers.IO).launch {
                billingManager.clear()
                startOperations()
                withContext(Dispatchers.Main) {
                    loadAds()
                }
                // Cancels this coroutine's own scope once its work is done.
                cancel()
            }
        }
    }

    private fun loadSplashAd() {
        // Passes a fixed true flag, the purchase status, and the connectivity state at load time
        // to the splash interstitial loader.
        splashInterstitial.loadSplashInterstitialAd(
            this,
            this.getString(R.string.admob_interstitia_splash),
            true,
            AdsConstants.purchaseStatus,
            InternetManager.isInternetConnected(this)
        )
    }

    /**
     * False until consentStatus writes "isConsented" after the consent form.
     */
    private fun consentTaken(): Boolean {
        return prefManager.getBooleanValue("isConsented", false)
    }

    private fun consentStatus() {
        prefManager.putBoolean("isConsented", true)
    }

    private fun newInstall(): Boolean {
        // Defaults to true, so a missing KEY_FIRST_TIME counts as a new install. This class never
        // writes the key.
        return prefManager.getBooleanValue("KEY_FIRST_TIME", true)
    }

    private fun moveToNextScreen() {
        // Hides the progress bar before navigating, even on a call the guard below ignores.
        homeViewModel.isLoadingAdvertisement.value = false
        val intent: Intent = if (newInstall()) {

            // New installs go to ChangeLanguage with is_from_splash set, matching the language
            // native preloaded in loadAds.
            Intent(this, ChangeLanguage::class.java).apply {
                putExtra("is_from_splash", true)
            }
        } else {

            // The intent is built before the guard, so this flag is set even on a repeated call
            // that does not navigate.
            AdsConstants.isFromPriority = 1
            Intent(this, Subscription::class.java)
        }

        // Both the consent callback and the interstitial path can reach here; only the first call
        // starts the next activity and finishes the splash.
        if (!isMovedToNextScreen) {
            isMovedToNextScreen = true
            startActivity(intent)
            finish()
        }
    }

    private fun onAdNextScreen() {
        // The interstitial helper gets moveToNextScreen as the step to run when it is done.
        showInterstitialSplashScreen(this) {
            moveToNextScreen()
        }

    }
}
