package com.lanvovik.app.ui.components

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.logDebug
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal class ShowVideoInfoSheetInstagramDownload(
    private val loadingAds: LoadingAds,
    private val downloadInterstitial: DownloadInterstitial,
    private val context: Context,
    private val instagramDownloaderViewModel: InstagramDownloaderViewModel,
    private val downloadViewModel: DownloadViewModel,
    private val downloadInfo: VideoDownloadInfo,
    private val downloadFile: () -> Unit,
    private val showBottomSheet: MutableState<Boolean>,
) {

    /**
     * Shows the loader for 1.2 seconds, then the interstitial. The download starts from the ad
     * callback, or from the catch block if showing fails (not if the caller is cancelled).
     */
    suspend fun run() {
        try {
            loadingAds.showLoader()
            delay(1200L)
            // The Activity cast is inside the try, so a non-Activity context falls through to the
            // catch and downloads anyway.
            downloadInterstitial.showDownloadInterstitialAd(context as Activity) {
                loadingAds.dismissLoader()
                // The counter is lowered only after the ad callback runs, never on the error path.
                AdsConstants.adInsideCounter -= 1
                startDownload(
                    instagramDownloaderViewModel,
                    downloadViewModel,
                    downloadInfo,
                    downloadFile,
                    showBottomSheet,
                )
            }
        } catch (ex: CancellationException) {
            // A cancelled caller gets its cancellation back, and no download starts.
            loadingAds.dismissLoader()
            throw ex
        } catch (ex: Exception) {
            logDebug("DOWNLOADER_ADS", 
                "Download Interstitial: Error showing ad or loader: ${ex.message}"
            )
            loadingAds.dismissLoader()
            startDownload(
                instagramDownloaderViewModel,
                downloadViewModel,
                downloadInfo,
                downloadFile,
                showBottomSheet,
            )
        }
    }
}

/**
 * The Instagram form of ShowVideoInfoSheetDownloadAction.startDownload: the Instagram state is
 * reset, the link goes to downloadVideoUrl, the sheet closes and the caller opens the download.
 */
internal fun startDownload(
    instagramDownloaderViewModel: InstagramDownloaderViewModel,
    downloadViewModel: DownloadViewModel,
    downloadInfo: VideoDownloadInfo,
    downloadFile: () -> Unit,
    showBottomSheet: MutableState<Boolean>,
) {
    instagramDownloaderViewModel.updateDownloadState()
    downloadViewModel.downloadVideoUrl.value = downloadInfo
    showBottomSheet.value = false
    downloadFile()
}
