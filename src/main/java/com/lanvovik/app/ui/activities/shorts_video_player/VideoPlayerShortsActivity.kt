/*
 * Plays a vertical pager of short videos passed in through the launch Intent, with the chosen
 * video moved to the front and ad pages mixed in for users without a purchase. onCreate reads the
 * extras, reorders the list, gives videoMap a null entry per URL and builds the pager, then
 * downloads the first three URLs into app-private storage; each page change downloads up to the
 * next three. The pager adapter gets the same videoMap reference, and videosInFlight keeps
 * overlapping prefetch calls from fetching one URL twice. A non-cancelable dialog gates premium
 * videos for users without a subscription, and a back press may first show an interstitial ad.
 */
package com.lanvovik.app.ui.activities.shorts_video_player

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.selrizo.ads.utils.AdsUtil
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.VideoScreenIntersAd
import com.lanvovik.app.admob_utils.pre_load_native_ad.NativeCallBack
import com.lanvovik.app.admob_utils.pre_load_native_ad.SmallVideoPlayerScreenNative
import com.lanvovik.app.admob_utils.rewarded_ad.AdmobRewarded
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.ui.activities.subscription.ActivityPurchaseForVideos
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.gone
import com.lanvovik.app.utils.isSubscriptionPurchased
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.onSingleClick
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.utils.visible
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.ActivityTestBinding
import com.lanvovik.app.videodownloader.databinding.DialogPremiumForVideoBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope
import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.viewpager2.widget.ViewPager2

@AndroidEntryPoint
class VideoPlayerShortsActivity : Hilt_VideoPlayerShortsActivity() {

    /**
     * Lazy, so the layout is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    private val binding: ActivityTestBinding by lazy {
        ActivityTestBinding.inflate(layoutInflater)
    }

    /**
     * Lazy; it is created by the first call to showPremiumDialog or dismissDialog.
     */
    private val premiumDialog: Dialog by lazy {
        Dialog(this)
    }

    private val TAG = "VideoDownloading"
    /**
     * Set from the "videoType" extra in getIntentData and used as the subdirectory name under
     * filesDir/videos for downloads.
     */
    private var listType = "freeVideo"
    /**
     * Read again in onBackPressed, where a premium video always skips the interstitial.
     */
    private var isPremiumVideo = false

    /**
     * Carries the raw extras from getIntentData to rearrangeVideoList.
     */
    data class VideoData(val videoList: List<String>, val selectedVideoUrl: String)

    // Video map to track downloaded videos
    private val videoMap = mutableMapOf<String, String?>()
    // Videos being downloaded now, so an overlapping prefetch leaves them to the one running
    private val videosInFlight = mutableSetOf<String>()

    /**
     * The order matters: the theme is applied before setContentView inflates the layout, and
     * getIntentData sets listType before any download uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.logEvent("VIDEO_PLAYER_LAUNCHED")
        if (prefManager.themeDark) {
            setTheme(R.style.Theme_SocialLinksActivity_Dark)
        } else {
            setTheme(R.style.Theme_SocialLinksActivity_Light)
        }
        setContentView(binding.root)
        loadAds()

        // Initialize video data
        val videoData = getIntentData()
        val rearrangedVideoList =
            rearrangeVideoList(videoData.videoList, videoData.selectedVideoUrl)


        // Mark every video as not yet downloaded, then prefetch the first 3
        videoMap.putAll(rearrangedVideoList.associateWith { null })
        /**
         * videoMap is filled before the adapter is built, so the adapter receives a map that
         * already holds every URL.
         */
        setViewPagerAdapter(rearrangedVideoList)
        lifecycleScope.launch {
            // Because the list is reordered first, the selected video is the first one downloaded.
            prefetchVideos(rearrangedVideoList.take(3))
        }
    }

    // Prefetch videos for preloading
    suspend fun prefetchVideos(videoUrls: List<String>) {
        // Downloads run one after another within a call, each suspending until the previous one
        // finishes. videoMap and videosInFlight are only changed in lifecycleScope coroutines,
        // which run on the main thread; only the network and file work moves to Dispatchers.IO.
        for (videoUrl in videoUrls) {
            // Only URLs with no local path yet, not being downloaded already, and an http or https
            // scheme are fetched. A failed download leaves the entry null, so a later page change
            // retries it.
            if (videoMap[videoUrl] == null && (videoUrl.startsWith("http://") || videoUrl.startsWith(
                    "https://"
                )) && videosInFlight.add(videoUrl)
            ) {
                val localPath = downloadVideo(this, videoUrl, listType)
                // Removed whether or not the download produced a file, so a failed URL can be
                // added again by a later call.
                videosInFlight.remove(videoUrl)
                if (localPath != null) {
                    videoMap[videoUrl] = localPath
                }
            }
        }
    }

    /**
     * Returns the absolute path of the finished file, or null when the response fails, the body is
     * empty, the rename fails or any exception is thrown. A file already on disk is returned
     * without a network request.
     */
    private suspend fun downloadVideo(
        context: Context,
        videoUrl: String,
        listType: String = "freeVideo"
    ): String? {
        // A new client is built for every call.
        val client = OkHttpClient()
        val request = Request.Builder().url(videoUrl).build()
        val storageDir = File(context.filesDir, "videos/$listType")

        // Log directory creation
        if (!storageDir.exists()) {
            val dirCreated = storageDir.mkdirs()
            logDebug(TAG, "Storage directory created: $dirCreated, Path: ${storageDir.absolutePath}")
        } else {
            logDebug(TAG, "Storage directory already exists: ${storageDir.absolutePath}")
        }

        // Extract original file name
        val urlPath = URL(videoUrl).path
        val originalFileName = urlPath.split("/").lastOrNull() ?: "downloaded_video.mp4"

        // Add `.temp` extension for partially downloaded files
        val tempFileName = "$originalFileName.temp"
        val tempFile = File(storageDir, tempFileName)
        val finalFile = File(storageDir, originalFileName)

        // Check if video is already downloaded
        if (finalFile.exists()) {
            logDebug(TAG, "Video already downloaded: ${finalFile.absolutePath}")
            return finalFile.absolutePath
        }

        return try {
            // Download video file
            withContext(Dispatchers.IO) {
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        logDebug(TAG, "Failed to download video. Response code: ${response.code}")
                        // Thrown inside the use block, so the response is closed and the catch
                        // below deletes the temp file and returns null.
                        throw IOException("Unexpected code $response")
                    }

                    logDebug(TAG, "Response received successfully. Starting file download...")

                    response.body?.byteStream()?.use { inputStream ->
                        tempFile.outputStream().use { outputStream ->
                            inputStream.copyTo(outputStream)
                            logDebug(TAG, "Video successfully written to temporary file")
                        }
                    }

                    // Rename temporary file to original name after successful download
                    if (tempFile.length() > 0) {
                        if (tempFile.renameTo(finalFile)) {
                            logDebug(TAG, "Download completed and file saved: ${finalFile.absolutePath}")
                        } else {
                            logDebug(TAG, "Failed to rename temporary file to final destination")
                            tempFile.delete() // Clean up temp file if renaming failed
                        }
                    } else {
                        logDebug(TAG, "Downloaded file is empty, deleting...")
                        tempFile.delete()
                    }
                }
            }

            // After an empty body or a failed rename the final file does not exist, so null is
            // returned without an exception.
            finalFile.absolutePath.takeIf { finalFile.exists() }
        } catch (e: Exception) {
            logDebug(TAG, "Error while downloading video: ${e.message}")
            // Removes any partial file so the next attempt starts clean; the existence check above
            // only looks at the final name.
            tempFile.delete()
            null
        }
    }

    /**
     * Builds the pager list, adds ad slots when nothing has been purchased, and registers the
     * callback that toggles the small ad and triggers prefetching.
     */
    private fun setViewPagerAdapter(videoUrls: List<String>) {
        val videoFragmentList = ArrayList(videoUrls)

        if (!AdsConstants.purchaseStatus) {
            // The list grows while ad slots are inserted, so its size is checked on every pass
            var i = 0
            while (i < videoFragmentList.size) {
                logDebug(message = "i == $i ")
                // An ad slot goes at index 1 and then at every fourth index (5, 9, ...), which
                // places one ad after the first video and another after every three more. For [a,
                // b, c, d, e] the result is [a, AD, b, c, d, AD, e]. A one-item list gets no ad.
                if (i == 1 || (i > 1 && (i - 1) % 4 == 0)) {
                    videoFragmentList.add(i, Const.AD_FRAGMENT)
                    logDebug(message = "i == $i Fragment added")
                }
                i++
            }
        }

        val adapter = VideoPagerAdapter(this, videoFragmentList, videoMap)
        binding.viewPager1.adapter = adapter
        binding.viewPager1.setCurrentItem(0, false)

        binding.viewPager1.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            private var lastSelectedPosition: Int = -1

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // ViewPager2 can report the same position more than once, so a repeat is ignored
                // and does not start another prefetch.
                if (lastSelectedPosition == position) return
                lastSelectedPosition = position

                if (adapter.getItem(position) == Const.AD_FRAGMENT) {
                    // A shared flag that onBackPressed reads to skip the interstitial while a
                    // full-screen ad page is selected.
                    Const.isFullScreenNativeShown = true
                    binding.layoutLargeAd.gone()
                } else {
                    Const.isFullScreenNativeShown = false

                    lifecycleScope.launch {
                        // After 500 ms the current item is checked again, so a quick swipe onto an
                        // ad page does not bring the small ad layout back.
                        delay(500)
                        val current = binding.viewPager1.currentItem
                        if (adapter.getItem(current) != Const.AD_FRAGMENT) {
                            if (!AdsConstants.purchaseStatus) {
                                binding.layoutLargeAd.visible()
                            }
                        }
                    }
                }

                // Preload next videos
                lifecycleScope.launch {
                    // Takes up to the three pager entries after position. getOrNull drops indices
                    // past the end, and prefetchVideos skips ad slots and URLs already fetched.
                    val nextVideos = (1..3).mapNotNull { index ->
                        videoFragmentList.getOrNull(position + index)
                    }
                    prefetchVideos(nextVideos)
                }
            }
        })
    }

    /**
     * Exposes the log tag used by the download code.
     */
    fun getTAG(): String {
        return TAG
    }

    /**
     * Besides reading the extras, this sets listType and isPremiumVideo and may open the premium
     * dialog, so it has side effects beyond its return value.
     */
    private fun getIntentData(): VideoData {
        val list = intent.getStringArrayListExtra("videoListFiles") ?: arrayListOf()
        val selected = intent.getStringExtra("videoItem") ?: ""
        listType = intent.getStringExtra("videoType").toString()
        isPremiumVideo = intent.getBooleanExtra("isPremiumVideo", false)

        // The dialog opens before the pager is set up, and it stays open over the pager until one
        // of its buttons closes it.
        if (!isSubscriptionPurchased(prefManager) && isPremiumVideo) {
            showPremiumDialog()
        }

        return VideoData(list, selected)
    }

    /**
     * Every copy of the selected URL is moved to the front, and the rest keep their order: [a, b,
     * c, b] with b selected gives [b, b, a, c]. If the selection is empty, missing or the list is
     * empty, the order does not change.
     */
    private fun rearrangeVideoList(videoList: List<String>, selectedVideoUrl: String): List<String> {
        return if (videoList.isNotEmpty() && selectedVideoUrl.isNotEmpty()) {
            val selectedList = videoList.filter { it == selectedVideoUrl }
            val remainingList = videoList.filter { it != selectedVideoUrl }
            selectedList + remainingList
        } else videoList
    }

    /**
     * Loads the small native ad and the interstitial used on back press. The full-screen native ad
     * is loaded whenever the ad-control map says yes or has no entry for its key.
     */
    private fun loadAds() {
        loadSmallNativeAd()
        videoScreenIntersAd.loadVideoInterstitialAd(
            this@VideoPlayerShortsActivity, getString(R.string.admob_inters_video),
            adEnable = true,
            AdsConstants.purchaseStatus,
            InternetManager.isInternetConnected(this@VideoPlayerShortsActivity)
        )

        // The observer runs again each time adsControl changes, so the full-screen native load can
        // be repeated.
        adsViewModel.adsControl.observe(this) { adControls ->
            if ((adControls["admob_full_native_video_screen"] == true) || (adControls["admob_full_native_video_screen"] == null)) {
                fullScreenNativeAdAdmob.loadNativeAd(
                    this@VideoPlayerShortsActivity,
                    getString(R.string.admob_full_native_video_screen),
                    AdsConstants.purchaseStatus
                )
            } else {
                logDebug("PLAYER_TAG", "loadAds: Ads is not showing ")
            }
        }
    }

    private fun loadSmallNativeAd() {
        // Both premium checks must be false for the ad layout to be shown; otherwise it is hidden.
        if (!AdsUtil.isPremiumUser && !AdsConstants.purchaseStatus) {
            binding.layoutLargeAd.visible()
            // A native ad held in the static field is shown directly; otherwise one is loaded and
            // shown from the onAdLoaded callback.
            if (SmallVideoPlayerScreenNative.admobNativeVideoPlayerScreen == null) {
                smallVideoPlayerScreenNative.loadNativeAdVideo(
                    this,
                    getString(R.string.admob_video_native),
                    true,
                    (AdsUtil.isPremiumUser) || AdsConstants.purchaseStatus,
                    InternetManager.isInternetConnected(this),
                    object : NativeCallBack {
                        override fun onAdLoaded() {
                            logDebug("DOWNLOADER_ADS", "onAdLoaded Vide Screen")
                            smallVideoPlayerScreenNative.displayNativeAdVideo(
                                this@VideoPlayerShortsActivity,
                                binding.nativeSmallAd,
                                binding.tvAdLoading
                            )
                        }
                    }
                )
            } else {
                smallVideoPlayerScreenNative.displayNativeAdVideo(
                    this,
                    binding.nativeSmallAd,
                    binding.tvAdLoading
                )
            }
        } else {
            binding.layoutLargeAd.gone()
        }
    }

    /**
     * Styles and shows the gate dialog. Because it cannot be cancelled, only its three buttons
     * change what happens next.
     */
    private fun showPremiumDialog() {
        premiumDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogBinding: DialogPremiumForVideoBinding =
            DialogPremiumForVideoBinding.inflate(layoutInflater)
        premiumDialog.setContentView(dialogBinding.root)
        premiumDialog.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
        }
        dialogBinding.imgCross.onSingleClick {
            dismissDialog()
            // Closing the dialog also finishes the activity, so the premium video cannot be
            // watched without going through it.
            finish()
        }

        dialogBinding.btnPremium.onSingleClick {
            // The dialog stays open behind the purchase screen.
            startActivity(Intent(this, ActivityPurchaseForVideos::class.java))
            overridePendingTransition(0, 0)
        }

        dialogBinding.btnWatchAd.onSingleClick {
            // With no rewarded ad, the user is sent out of the player with a toast. If an ad
            // object exists but isRewardedLoaded returns false, the click has no effect.
            if (AdmobRewarded.rewardedAd == null) {
                dismissDialog()
                finish()
                showToast(getString(R.string.no_ad_available))
            } else {
                if (admobRewarded.isRewardedLoaded()) {
                    val loadingAds = LoadingAds(this@VideoPlayerShortsActivity)
                    lifecycleScope.launch {
                        try {
                            loadingAds.showLoader()
                            // Keeps the loader on screen for 1.2 s before the rewarded ad is
                            // shown; the completion callback closes both the loader and the
                            // dialog.
                            delay(1200)
                            admobRewarded.showRewardedAd(this@VideoPlayerShortsActivity) {
                                loadingAds.dismissLoader()
                                dismissDialog()
                            }
                        } catch (e: Exception) {
                            logDebug("RewardedAd", "Error showing loader: ${e.message}")
                            loadingAds.dismissLoader()
                        }
                    }
                }
            }
        }

        premiumDialog.setCancelable(false)
        premiumDialog.show()
    }

    fun dismissDialog() {
        if (premiumDialog.isShowing) {
            premiumDialog.dismiss()
        }
    }

    /**
     * Goes straight back for premium videos, when no interstitial is loaded, or while a
     * full-screen ad page is selected; every other case is passed to
     * handleNonPremiumVideoBackPress.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Utils.logEvent("VIDEO_PLAYER_BACK_PRESSED")
        lifecycleScope.launch {
            if (isPremiumVideo) {
                onBackPressedDispatcher.onBackPressed()
                return@launch
            }
            if (VideoScreenIntersAd.videoIntersAd == null) {
                onBackPressedDispatcher.onBackPressed()
                return@launch
            }
            if (Const.isFullScreenNativeShown) {
                onBackPressedDispatcher.onBackPressed()
                return@launch
            }
            handleNonPremiumVideoBackPress()
        }
    }

    /**
     * Shows a loader, waits 1.2 s when online or 2 s when offline, then shows the interstitial,
     * whose callback navigates back. If an exception is thrown, it navigates back right away.
     */
    private suspend fun handleNonPremiumVideoBackPress() {
        val loadingAds = LoadingAds(this)
        try {
            // This check is repeated here because the method is a separate suspend function that
            // could be called without going through onBackPressed.
            if (VideoScreenIntersAd.videoIntersAd == null) {
                logDebug("VideoInterstitial", "Ad not available, skipping ad.")
                onBackPressedDispatcher.onBackPressed()
                return
            }
            loadingAds.showLoader()
            if (InternetManager.isInternetConnected(this@VideoPlayerShortsActivity)) {
                logDebug("VideoInterstitial", "ad is not null and network is available")
                delay(1200)
            } else {
                logDebug("VideoInterstitial", "ad is not null and network is not available")
                delay(2000)
            }
            videoScreenIntersAd.showVideoInterstitialAd(this) {
                loadingAds.dismissLoader()
                onBackPressedDispatcher.onBackPressed()
            }
        } catch (e: Exception) {
            logDebug("VideoInterstitial", "Error handling ad: ${e.message}")
            onBackPressedDispatcher.onBackPressed()
        } finally {
            // Runs on every path, including the early return, so the loader is also dismissed once
            // showVideoInterstitialAd returns.
            loadingAds.dismissLoader()
        }
    }
}
