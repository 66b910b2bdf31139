/*
 * Starts the download chosen in the video info sheet and puts an interstitial ad first for users
 * without a subscription. The action is built with the sheet's option list, the selected index and
 * the view models, and callers invoke it as a () -> Unit. invoke builds the VideoDownloadInfo,
 * then picks a branch by subscription, connectivity and whether an ad is loaded. Each branch calls
 * startDownload, either directly, from the ad callback, or after a failure.
 */
package com.lanvovik.app.ui.components

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.adsutils.AdsManager
import com.lanvovik.app.model.DownloadVideoModel
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShowVideoInfoSheetDownloadAction(
    private val downloadVideoList: ArrayList<DownloadVideoModel>,
    private val selectedOptionIndex: MutableIntState,
    private val context: Context,
    private val showBottomSheet: MutableState<Boolean>,
    private val downloadViewModel: DownloadViewModel,
    private val homeViewModel: HomeViewModel,
    private val downloadFile: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        AdsManager.clearPreloadedRectangleBannerAd()
        // The list must be non-empty and the index inside it. The link comes from the selected
        // entry, but the name and source URL come from entry 0. For example, index 2 gives the
        // third entry's link with the first entry's name.
        val downloadInfo = VideoDownloadInfo(
            downloadVideoList[selectedOptionIndex.intValue].videoDownloadURL,
            downloadVideoList.first().videoName,
            downloadVideoList.first().orgURL
        )
        // Subscribers download at once with no ad; for everyone else the sheet is closed before
        // any loader or ad appears.
        if (!Const.isUserSubscribe()) {
            showBottomSheet.value = false
            val downloadInterstitial = DownloadInterstitial()
            if (InternetManager.isInternetConnected(context)) {
                // An ad is tried only when the static downloadInterstitialAd is non-null;
                // otherwise the download starts without waiting.
                if (DownloadInterstitial.downloadInterstitialAd != null) {
                    // The cast sits outside the try, so context must be an Activity on this
                    // branch.
                    val loadingAds = LoadingAds(context as Activity)
                    // The new scope is not bound to any lifecycle, so hiding the sheet does not
                    // cancel this sequence.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            loadingAds.showLoader()
                            // The loader stays on screen for 1.2 seconds before the ad call.
                            delay(1200L)
                            // When the ad call succeeds, the download starts only from this
                            // callback, after the loader is dismissed.
                            downloadInterstitial.showDownloadInterstitialAd(context) {
                                loadingAds.dismissLoader()
                                startDownload(
                                    downloadViewModel,
                                    downloadInfo,
                                    homeViewModel,
                                    downloadFile,
                                    showBottomSheet,
                                )
                            }
                        } catch (ex: Exception) {
                            // Any exception from the loader, the delay or the ad call falls back
                            // to dismissing the loader and downloading without the ad.
                            logDebug("DOWNLOADER_ADS", 
                                "Download Interstitial: Error showing ad or loader: ${ex.message}"
                            )
                            loadingAds.dismissLoader()
                            startDownload(
                                downloadViewModel,
                                downloadInfo,
                                homeViewModel,
                                downloadFile,
                                showBottomSheet,
                            )
                        }
                    }
                } else {
                    logDebug("DOWNLOADER_ADS", "Download Interstitial: No Ad available")
                    startDownload(
                        downloadViewModel,
                        downloadInfo,
                        homeViewModel,
                        downloadFile,
                        showBottomSheet,
                    )
                }
            } else {
                // Offline users download directly, with no ad attempt.
                startDownload(
                    downloadViewModel,
                    downloadInfo,
                    homeViewModel,
                    downloadFile,
                    showBottomSheet,
                )
            }
        } else {
            startDownload(
                downloadViewModel,
                downloadInfo,
                homeViewModel,
                downloadFile,
                showBottomSheet,
            )
        }
    }
    companion object {
        /**
         * Shared by every branch of invoke and callable without an instance.
         */
        fun startDownload(
            downloadViewModel: DownloadViewModel,
            downloadInfo: VideoDownloadInfo,
            homeViewModel: HomeViewModel,
            downloadFile: () -> Unit,
            showBottomSheet: MutableState<Boolean>
        ) {
            downloadViewModel.updateDownloadState()
            // The link is stored in downloadVideoUrl before downloadFile() is called.
            downloadViewModel.downloadVideoUrl.value = downloadInfo
            // clearText is true only while downloadFile() runs and is set back to false as soon as
            // it returns.
            homeViewModel.clearText.value = true
            showBottomSheet.value = false
            downloadFile()
            homeViewModel.clearText.value = false
        }
    }
}
