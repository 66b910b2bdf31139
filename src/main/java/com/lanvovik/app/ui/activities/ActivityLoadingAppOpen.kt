/*
 * Shows a themed loading screen, waits 500 ms on a countdown, then asks the shared app-open ad
 * manager to show its ad over this activity. The activity finishes once the ad reports it was
 * shown, or at once when no ad is available. Three flags tie the callbacks together: onStart and
 * onStop track visibility, the countdown's end is recorded, and the ad listener records that an ad
 * began. If the countdown ends while the screen is hidden, the next onStart retries the ad. Back
 * presses are ignored throughout.
 */
package com.lanvovik.app.ui.activities

import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.lanvovik.app.VideoDownloader
import com.lanvovik.app.admob_utils.appOpen.OnAppOpenAdShownListener
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.ActivityLoadingAppOpenBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ActivityLoadingAppOpen : Hilt_ActivityLoadingAppOpen() {
    private val binding by lazy { ActivityLoadingAppOpenBinding.inflate(layoutInflater) }

    /**
     * Set true only by the ad listener when the ad begins, so onStart does not try to show a
     * second ad.
     */
    private var isAdShowing: Boolean = false
    /**
     * True between onStart and onStop; onFinish shows an ad only while this holds.
     */
    private var isOnForeground: Boolean = false
    /**
     * Set true when the countdown finishes, whether or not an ad was shown; with isAdShowing false
     * it tells onStart a show attempt is still due.
     */
    private var isTimerCancelled: Boolean = false
    private val prefManager:PrefManager by lazy { PrefManager(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)
        // Pads the root by the system bar insets, since enableEdgeToEdge lets content draw under
        // them; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Apply colors for the selected theme
        if(prefManager.getThemeDark()){
            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
            binding.textView7.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvAdLoading.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvMessage.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding.main.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.textView7.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvAdLoading.setTextColor(ContextCompat.getColor(this, R.color.black))
            binding.tvMessage.setTextColor(ContextCompat.getColor(this, R.color.black))
        }
        // Clears both flags before the timer starts so onFinish and onStart begin from a state
        // where nothing has been shown.
        initVars()
        showAppOpenAd()
    }

    private fun showAppOpenAd() {
        timer.start()
    }

    /**
     * Runs 500 ms in total with ticks every 100 ms; it is started from onCreate and cancelled in
     * onDestroy.
     */
    private val timer: CountDownTimer = object : CountDownTimer(500, 100) {
        override fun onTick(millisUntilFinished: Long) {
            // Long division by 1000 makes every tick value below 500 log as 0, for example 400 /
            // 1000 = 0.
            logDebug("DOWNLOADER_ADS", "AppOpenAdLoadingActivity :: Show App Open Ad Seconds remaining: ${millisUntilFinished / 1000}")
        }

        override fun onFinish() {
            logDebug("DOWNLOADER_ADS", "AppOpenAdLoadingActivity :: Show App Open Ad Timer finished!")
            isTimerCancelled = true
            // When hidden at the end of the countdown, nothing is shown and the activity stays
            // open until onStart retries.
            if (isOnForeground) {
                val appOpenAdManager = VideoDownloader.appOpenAdManagerOnResume
                if (appOpenAdManager != null && appOpenAdManager.isAppOpenAdAvailable()) {
                    appOpenAdManager.showAppOpenAdIfAvailable(this@ActivityLoadingAppOpen, object : OnAppOpenAdShownListener {
                        override fun onAppOpenAdShowing() {
                            isAdShowing = true
                            logDebug("DOWNLOADER_ADS", "App Open Ad is being displayed.")
                        }

                        override fun onAppOpenAdShown() {
                            logDebug("DOWNLOADER_ADS", "App Open Ad shown. Finishing Activity.")
                            // The activity finishes only after the listener reports the ad as
                            // shown, not when it starts showing.
                            finish()
                        }
                    })
                } else {
                    logDebug("DOWNLOADER_ADS", "No App Open Ad available. Finishing Activity.")
                    // If no ad is available, finish the activity
                    finish()
                }
            } else {
                logDebug("DOWNLOADER_ADS", "Activity not in foreground. Skipping ad display.")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isOnForeground = true
        // If the timer was cancelled and no ad was shown, try to show the ad again
        if (isTimerCancelled && !isAdShowing) {
            // lifecycleScope cancels this coroutine if the activity is destroyed during the 100 ms
            // delay.
            lifecycleScope.launch {
                delay(100)
                val appOpenAdManager = VideoDownloader.appOpenAdManagerOnResume
                if (appOpenAdManager != null && appOpenAdManager.isAppOpenAdAvailable()) {
                    appOpenAdManager.showAppOpenAdIfAvailable(this@ActivityLoadingAppOpen, object : OnAppOpenAdShownListener {
                        override fun onAppOpenAdShowing() {
                           isAdShowing = true
                        }

                        override fun onAppOpenAdShown() {

                            finish()
                        }
                    })
                } else {
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        isOnForeground = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending countdown so onFinish cannot run after the activity is destroyed.
        timer.cancel()
    }

    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        // Do nothing to prevent going back
    }

    private fun initVars() {
        isTimerCancelled = false
        isAdShowing = false
    }
}
