/*
 * Runs the onboarding tour. The pager is built from the pre-loaded full-screen native ad: when
 * that ad exists, the tour has an extra ad page at position 1. The Next and Get Started buttons
 * and the page-change callback share one set of views and show or hide Skip, Next, Get Started and
 * the indicator for each position. Skip, Back and pressing a button on the last page all end in
 * saveFirstTimeTour. When newInstall is true, that method opens Subscription, and loadAds has
 * already started loading the premium interstitial for that path.
 */
package com.lanvovik.app.ui.activities.guidance

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.interstitial.AdmobPremiumInterstitial
import com.lanvovik.app.admob_utils.interstitial.callbacks.InterstitialOnLoadCallBack
import com.lanvovik.app.admob_utils.pre_load_native_ad.FullScreenNativeAdAdmob
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.activities.base_activity.BaseActivity
import com.lanvovik.app.ui.activities.screens.newInstall
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.gone
import com.lanvovik.app.utils.onSingleClick
import com.lanvovik.app.utils.visible
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.ActivityIntroAppBinding

class ActivityIntroApp : BaseActivity() {

    private val binding by lazy {
        ActivityIntroAppBinding.inflate(layoutInflater)
    }
    /**
     * Built lazily, so an interstitial object is created only when loadAds takes the newInstall
     * branch.
     */
    private val admobPremiumInterstitial: AdmobPremiumInterstitial by lazy {
        AdmobPremiumInterstitial()
    }

    /**
     * Assigned in setupAdapter. The click handlers read its itemCount, so onCreate must call
     * setupAdapter before the buttons can be tapped.
     */
    private lateinit var onboardingAdapter: OnboardingPagerAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before binding is first read at setContentView, so the lazy inflation
        // happens under the chosen theme.
        if (prefManager.themeDark) {
            setTheme(R.style.Theme_SocialLinksActivity_Dark)
        } else {
            setTheme(R.style.Theme_SocialLinksActivity_Light)
        }

        setContentView(binding.root)

        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        Utils.logEvent("Onboard_Screen_On_Create")
        // Replaces the default Back behaviour. Back never steps to the previous page; it ends the
        // tour the same way Skip does.
        onBackPressedDispatcher.addCallback(this) {
            saveFirstTimeTour()
        }
        loadAds()
        setupAdapter()
        setupClicks()
    }

    private fun setupAdapter() = with(binding) {
        onboardingAdapter = OnboardingPagerAdapter(
            this@ActivityIntroApp, FullScreenNativeAdAdmob.fullScreenNativeAd
        )
        viewPager.adapter = onboardingAdapter

        // The empty configure block leaves the tabs without text, so the TabLayout works only as a
        // page-position indicator.
        TabLayoutMediator(pageIndicator, viewPager) { _, _ ->
        }.attach()
    }

    private fun setupClicks() = with(binding) {
        tvSkip.onSingleClick {
            saveFirstTimeTour()
        }

        btnNext.setOnClickListener {
            // Example with an ad, where itemCount is 4: Next on page 0 moves to 1, which is not
            // the last page. Because the ad is present, both buttons are hidden on the ad page.
            // Without an ad, itemCount is 3, page 1 is an ordinary page and Next stays visible.
            if (viewPager.currentItem < onboardingAdapter.itemCount - 1) {
                viewPager.currentItem = viewPager.currentItem + 1

                if (viewPager.currentItem == onboardingAdapter.itemCount - 1) {
                    btnNext.gone()
                    btnGetStarted.visibility = View.VISIBLE

                } else {
                    if (viewPager.currentItem == 1) {
                        if (FullScreenNativeAdAdmob.fullScreenNativeAd != null) {
                            btnNext.gone()
                            btnGetStarted.gone()
                        } else {
                            btnNext.visibility = View.VISIBLE
                            btnGetStarted.gone()
                        }
                    } else {
                        btnNext.visibility = View.VISIBLE
                        btnGetStarted.gone()
                    }

                    if (viewPager.currentItem == 0) {
                        tvSkip.gone()
                    } else {
                        tvSkip.visible()
                    }
                }
            } else {
                // Already on the last page, so Next ends the tour instead of advancing.
                saveFirstTimeTour()
            }
        }

        // Applies the same step-and-visibility logic as Next, so either button advances the pager
        // identically.
        btnGetStarted.setOnClickListener {
            if (viewPager.currentItem < onboardingAdapter.itemCount - 1) {
                viewPager.currentItem = viewPager.currentItem + 1

                if (viewPager.currentItem == onboardingAdapter.itemCount - 1) {
                    btnNext.gone()
                    btnGetStarted.visibility = View.VISIBLE

                } else {
                    if (viewPager.currentItem == 1) {
                        if (FullScreenNativeAdAdmob.fullScreenNativeAd != null) {
                            btnNext.gone()
                            btnGetStarted.gone()
                        } else {
                            btnNext.visibility = View.VISIBLE
                            btnGetStarted.gone()
                        }
                    } else {
                        btnNext.visibility = View.VISIBLE
                        btnGetStarted.gone()
                    }

                    if (viewPager.currentItem == 0) {
                        tvSkip.gone()
                    } else {
                        tvSkip.visible()
                    }
                }
            } else {
                saveFirstTimeTour()
            }
        }

        // Also fires on swipes, which never pass through the button handlers. Each selection first
        // makes Skip, Next and the indicator visible, then the when block hides what that position
        // needs hidden.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tvSkip.visible()
                btnNext.visible()
                pageIndicator.visible()
                // Cleared on every selection and set back to true only while the ad page is
                // showing, so the flag tracks the current page.
                Const.fullScreenNativeShown = false
                when (position) {
                    0 -> {
                        binding.tvSkip.gone()
                    }

                    1 -> {
                        // The ad page is at position 1 only when the ad exists. There it gets the
                        // whole screen: no buttons, no indicator and no Skip.
                        if (FullScreenNativeAdAdmob.fullScreenNativeAd != null) {
                            btnNext.gone()
                            btnGetStarted.gone()
                            pageIndicator.gone()
                            tvSkip.gone()
                            Const.fullScreenNativeShown = true
                        }
                    }

                    2 -> {
                        binding.tvSkip.visible()
                        btnNext.visible()
                        btnGetStarted.gone()
                    }

                    3 -> {
                        binding.tvSkip.visible()
                        btnNext.gone()
                        btnGetStarted.visible()
                    }
                }
            }
        })
    }

    private fun saveFirstTimeTour() {
        // Both branches close the tour. Only when newInstall is true is Subscription opened first
        // and AdsConstants.isFromPriority set before finishing.
        if (newInstall(this)) {
            startActivity(Intent(this, Subscription::class.java))
            AdsConstants.isFromPriority = 2
            finish()
        } else {
            finish()
        }
    }

    private fun loadAds() {
        // Preloads only for new installs, the same condition under which saveFirstTimeTour opens
        // Subscription.
        if(newInstall(this)) {
            preLoadPremiumInterstitialAd()
        }
    }

    private fun preLoadPremiumInterstitialAd() {
        // Passes the ad unit string, a true flag, the stored purchase status and the current
        // connectivity. The callback object is empty, so the load result is not acted on here.
        admobPremiumInterstitial.loadInterstitialAd(
            this,
            getString(R.string.admob_interstitial_premium),
            true,
            AdsConstants.purchaseStatus,
            InternetManager.isInternetConnected(this),
            object : InterstitialOnLoadCallBack {
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logged as the counterpart of the event recorded in onCreate.
        Utils.logEvent("Onboard_Screen_On_Destroy")
    }
}
