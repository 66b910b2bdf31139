package com.lanvovik.app.ui.activities.home.screen

import android.app.Activity
import android.content.Context
import android.util.Log
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.model.VideoModel
import com.lanvovik.app.ui.activities.playvideo.PlayVideo
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.videodownloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A click handler for video items.
 * This class is responsible for handling click events when a video item is selected.
 * It performs actions such as logging events, updating view models, and navigating to the next screen.
 *
 * @property videoViewModel The view model instance for playing videos.
 * @property video The video model containing information about the video to be played.
 * @property activity The current activity.
 * @property dataList The list of video models containing video information.
 * @property index The index of the selected video in the list.
 * @property context The context used for resources and the connectivity check.
 */
class VideoItemClickHandler(
    private val videoViewModel: VideoPlayViewModel,
    private val video: VideoModel,
    private val activity: Activity,
    private val dataList: List<VideoModel>,
    private val index: Int,
    private val context: Context
) : (VideoModel) -> Unit {

    /**
     * The argument is ignored; the playback and navigation use only the video, dataList and index
     * given to the constructor.
     */
    override fun invoke(videoModel: VideoModel) {
        Utils.logEvent("DOWNLOAD_VIDEO_CLICKED")
        // The view model is filled and handed to PlayVideo before any ad or navigation, so the
        // next screen finds it already set.
        videoViewModel.setVideo(video.videoTitle, video.videoPath)
        PlayVideo.videoViewModel = videoViewModel

        // The counter rises on every click, including the purchased and no-ad paths, so
        // checkAdsCondition sees the total click count.
        AdsConstants.adInsideCounter += 1
        // Checks run in order: purchase, then whether an ad is loaded, then the counter and
        // connectivity. Any failed check navigates at once.
        if (AdsConstants.purchaseStatus) {
            navigateToNextScreen(activity, video.videoPath, video.videoTitle, dataList, index)
        } else if (AppInterstitial.appInterstitialAd == null) {
            navigateToNextScreen(activity, video.videoPath, video.videoTitle, dataList, index)
        } else if (AdsConstants.checkAdsCondition(AdsConstants.adInsideCounter) && InternetManager.isInternetConnected(context)) {
            // The 1200 ms delay runs off the main thread. Showing and dismissing the loader, the
            // ad and navigation switch to Main because they touch the UI.
            CoroutineScope(Dispatchers.IO).launch {
                val ads = LoadingAds(activity)
                try {
                    withContext(Dispatchers.Main) {
                        ads.showLoader()
                    }
                    delay(1200)
                    withContext(Dispatchers.Main) {
                        // On this path, navigation happens only in the ad's completion callback,
                        // which also dismisses the loader.
                        appInterstitial.showInterstitialAd(
                            activity, context.getString(R.string.admob_interstitial_inside)
                        ) {
                            ads.dismissLoader()
                            navigateToNextScreen(
                                activity,
                                video.videoPath,
                                video.videoTitle,
                                dataList,
                                index
                            )
                        }
                    }
                } catch (e: Exception) {
                    // If the loader or the ad throws, the loader is dismissed and navigation still
                    // runs, so the click still reaches the next screen.
                    Log.e("App_INSIDE_INTER", "Error showing loader: ${e.message}")
                    withContext(Dispatchers.Main) {
                        ads.dismissLoader()
                        navigateToNextScreen(
                            activity,
                            video.videoPath,
                            video.videoTitle,
                            dataList,
                            index
                        )
                    }
                }
            }
        } else {
            navigateToNextScreen(activity, video.videoPath, video.videoTitle, dataList, index)
        }
    }
}
