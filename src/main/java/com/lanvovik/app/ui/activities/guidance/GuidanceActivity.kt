/*
 * Shows the onboarding tour as a Compose screen. It applies the saved language, reads the saved
 * dark-mode flag and renders three guidance pages through ViewPager. Finishing the pager (its
 * trailing lambda) and pressing back both end in saveFirstTimeTour, so the two exits behave the
 * same. When newInstall is true, the screen also preloads a premium interstitial, and the exit
 * opens Subscription instead of simply closing.
 */
package com.lanvovik.app.ui.activities.guidance

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.interstitial.AdmobPremiumInterstitial
import com.lanvovik.app.admob_utils.interstitial.callbacks.InterstitialOnLoadCallBack
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.model.GuidanceModel
import com.lanvovik.app.ui.activities.screens.ViewPager
import com.lanvovik.app.ui.activities.screens.newInstall
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class GuidanceActivity : Hilt_GuidanceActivity() {

    /**
     * Hilt fills this during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var prefManager: PrefManager

    private val themeViewModel: ThemeViewModel by viewModels()
    /**
     * Created on first use by preLoadPremiumInterstitialAd, and the same instance is reused on
     * later calls.
     */
    private val admobPremiumInterstitial by lazy {
        AdmobPremiumInterstitial()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the getString calls for the page texts resolve in the chosen
        // language, defaulting to "en" when nothing is saved.
        Utils.setCurrentLanguage(
            this,
            prefManager.getString("SELECTED_LANGUAGE", "en")
        )
        Utils.logEvent("Onboard_Screen_On_Create")

        setContent {
            // One saved flag drives both theme view model setters, the theme and the surface
            // colour, so they cannot disagree.
            val isDarkMode: Boolean = prefManager.getThemeDark()
            themeViewModel.setTheme(isDarkMode)
            themeViewModel.setDarkTheme(isDarkMode)
            SocialVideoDownloaderTheme(
                isDarkMode,
                if (isDarkMode) DARK_BLACK else Color.White
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = if (isDarkMode) DARK_BLACK else Color.White
                ) {
                    // Page order follows list order. Each entry pairs a title, a description and
                    // an image resource.
                    val dataList: ArrayList<GuidanceModel> =
                        arrayListOf(
                            GuidanceModel(
                                getString(R.string.easy_to_use),
                                getString(R.string.easy_to_use_description),
                                R.drawable.img_guidence_one
                            ),
                            GuidanceModel(
                                getString(R.string.download),
                                getString(R.string.download_description),
                                R.drawable.img_guidence_two
                            ),
                            GuidanceModel(
                                getString(R.string.video_quality),
                                getString(R.string.video_quality_description),
                                R.drawable.img_guidance_three
                            ),
                        )
                    ShowGuidance(isDarkMode, dataList)
                }

                // Replaces the default back behaviour. Back does not just pop the screen but takes
                // the same route as completing the tour.
                BackHandler {
                    Log.d("1212", " Back button pressed GUIDANCE SCREEN!")
                    saveFirstTimeTour()
                }
            }
        }

    }

    @Composable
    fun ShowGuidance(isDarkMode: Boolean, dataList: ArrayList<GuidanceModel>) {
        val coroutineScope = rememberCoroutineScope()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the pager all height left in the Column.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                ViewPager(this@GuidanceActivity, isDarkMode, dataList, coroutineScope) {
                    saveFirstTimeTour()
                }
            }
            // The preload runs only in the same newInstall case where saveFirstTimeTour opens
            // Subscription.
            if (newInstall(this@GuidanceActivity)) {
                preLoadPremiumInterstitialAd()
            }
        }
    }

    private fun preLoadPremiumInterstitialAd() {

        // Passes the premium ad unit from resources, the current purchase status and connectivity.
        // The callback overrides nothing, so this screen ignores the load result.
        admobPremiumInterstitial.loadInterstitialAd(
            this,
            getString(R.string.admob_interstitial_premium),
            true,
            AdsConstants.purchaseStatus,
            InternetManager.isInternetConnected(this@GuidanceActivity),
            object : InterstitialOnLoadCallBack {}
        )

    }

    // New installs continue to the subscription screen; otherwise the tour just closes.
    fun saveFirstTimeTour() {
        if (newInstall(this@GuidanceActivity)) {
            startActivity(Intent(this@GuidanceActivity, Subscription::class.java))
            // Stored in the shared AdsConstants object after startActivity, before this activity
            // finishes.
            AdsConstants.isFromPriority = 2
            // Finishing removes the tour from the back stack, so backing out of Subscription does
            // not return here.
            finish()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the event logged in onCreate.
        Utils.logEvent("Onboard_Screen_On_Destroy")
    }
}
