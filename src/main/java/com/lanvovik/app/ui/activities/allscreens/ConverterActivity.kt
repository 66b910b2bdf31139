/*
 * Hosts the converter screen in Compose and decides what happens when the user leaves it. onCreate
 * builds the UI from ThemeViewModel state, with the saved PrefManager theme pushed into that view
 * model, and passes ConverterViewModel plus an audio-mode flag from the launching intent to
 * ConverterScreen. The back-press callback reads the shared companion flag audioScreen. It either
 * closes at once or routes through showInterstitialAd, which may show a loader and an interstitial
 * before finishing.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.activities.home.screen.ConverterScreen
import com.lanvovik.app.ui.activities.home.screen.appInterstitial
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.viewmodels.ConverterViewModel
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ConverterActivity : Hilt_ConverterActivity() {
    private val converterViewModel: ConverterViewModel by viewModels()
    private val themeViewModel: ThemeViewModel by viewModels()

    @Inject
    lateinit var prefManager: PrefManager

    companion object {
        /**
         * Process-wide flag that the back handler reads instead of the intent extra; the handler
         * resets it to false after every back press.
         */
        var audioScreen: Boolean = false
        /**
         * Intent extra key read by isAudioScreen.
         */
        const val AUDIO_SCREEN = "isAudioScreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.logEvent("Converter_Screen_OnCreate")
        setContent {
            var isInDarkTheme = remember { mutableStateOf(false) }
            var statusBarColor = remember { mutableStateOf(Color.White) }
            // Collecting the dark-theme flow makes this block rerun on each theme change, so the
            // status bar turns DARK_BLACK for dark and white for light.
            if (themeViewModel.isDarkTheme().collectAsState().value) {
                isInDarkTheme.value = true
                statusBarColor.value = DARK_BLACK
            } else {
                isInDarkTheme.value = false
                statusBarColor.value = Color.White
            }

            // Runs on every recomposition, so the stored preference is pushed into the view model
            // again each time this content recomposes.
            val themeDark = prefManager.themeDark
            themeViewModel.setTheme(themeDark)
            themeViewModel.setDarkTheme(themeDark)
            SocialVideoDownloaderTheme(
                darkTheme = themeViewModel.isDarkThemeEnabled().value,
                statusBarColor = statusBarColor.value
            ) {
                ConverterScreen(
                    this,
                    converterViewModel,
                    themeViewModel.isDarkTheme().collectAsState().value,
                    isAudioScreen()
                )
                    .DrawUI(isAudioScreen())
            }
        }
        addBackPressHandler()
    }

    private fun addBackPressHandler() {
        // Leaving the audio screen goes through an interstitial ad first
        onBackPressedDispatcher.addCallback(object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Chooses by the companion flag, so a screen opened with the intent extra set
                // still finishes directly if the flag is false.
                if (audioScreen) {
                    Log.d("1212", "handleOnBackPressed: audio screen");
                    showInterstitialAd()
                } else {
                    Log.d("1212", "handleOnBackPressed: video screen");
                    finish()
                }
                audioScreen = false
            }
        })
    }

    /**
     * Every exit path ends in finish(): no connection, purchased status, the ad callback, or an
     * exception while showing.
     */
    private fun showInterstitialAd() {
        if (!InternetManager.isInternetConnected(this@ConverterActivity)) {
            finish()
            return
        }
        // Decremented before the purchase check, so it drops on every connected back press from
        // the audio screen.
        AdsConstants.adInsideCounter--
        if (AdsConstants.purchaseStatus) {
            finish()
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val ads = LoadingAds(this@ConverterActivity)
            try {
                withContext(Dispatchers.Main) { ads.showLoader() }
                // Keeps the loader visible for 1.2 seconds before the ad is requested; the
                // coroutine runs on IO, so UI calls switch to Main.
                delay(1200)
                withContext(Dispatchers.Main) {
                    appInterstitial.showInterstitialAd(
                        this@ConverterActivity, getString(R.string.admob_interstitial_inside)
                    ) {
                        // Runs from the ad's completion callback, so the activity closes only
                        // after the interstitial flow reports back.
                        ads.dismissLoader()
                        finish()
                    }
                }
            } catch (e: Exception) {
                Log.e("App_INSIDE_INTER", "Error showing loader: ${e.message}")
                withContext(Dispatchers.Main) {
                    ads.dismissLoader()
                    finish()
                }
            }
        }
    }

    private fun isAudioScreen(): Boolean {
        // Defaults to false when the launching intent lacks the extra.
        return intent.getBooleanExtra(AUDIO_SCREEN, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        Utils.logEvent("Converter_Screen_OnDestroy")
    }
}
