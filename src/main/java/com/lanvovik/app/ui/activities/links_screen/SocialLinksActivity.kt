/*
 * Screen where the user types or pastes a video link for the platform named in the "platform"
 * extra, then starts its download. Tapping Download sends Instagram links to
 * InstagramDownloaderViewModel and all other links to DownloadViewModel. Both publish state flows
 * that onCreate collects, and these drive one shared loading dialog and, on success, a bottom
 * sheet showing the video's name, thumbnail and quality. Confirming in the sheet builds a
 * VideoDownloadInfo and may first show a cached download interstitial to users without a
 * subscription. It then stores the info in DownloadViewModel and opens DownloadedActivity, handing
 * it that same view model through a static field.
 */
package com.lanvovik.app.ui.activities.links_screen

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.data.network.instagram_downloader_api.model.ApiState
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel
import com.lanvovik.app.model.DownloadState
import com.lanvovik.app.model.DownloadVideoModel
import com.lanvovik.app.model.VideoDownloadInfo
import com.lanvovik.app.ui.activities.allscreens.DownloadedActivity
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.gone
import com.lanvovik.app.utils.invisible
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.onSingleClick
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.utils.visible
import com.lanvovik.app.videodownloader.R
import com.lanvovik.app.videodownloader.databinding.ActivitySocialLinksBinding
import com.lanvovik.app.videodownloader.databinding.LayoutDocumentSelectionBottomSheetBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SocialLinksActivity : Hilt_SocialLinksActivity() {

    /**
     * Lazy, so inflation happens at the first access in setContentView, after setTheme has already
     * applied the chosen theme.
     */
    private val binding: ActivitySocialLinksBinding by lazy {
        ActivitySocialLinksBinding.inflate(layoutInflater)
    }
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. The callback ignores the result, so after granting permissions the user
     * taps Download again.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {

    }
    private val downloadViewModel: DownloadViewModel by viewModels()
    /**
     * One dialog serves the loading state of both the generic and the Instagram flow.
     */
    private val loadingDialog by lazy {
        Dialog(this)
    }

    /**
     * Filled from the intent in getIntentData. It selects the URL check in getIntentData and
     * pasteFromClipboard and is used in the toolbar title and analytics event name.
     */
    var platform = ""
     private var videoUrl = ""

    /**
     * A single bottom sheet reused by both sheet builders; each call replaces its content view, so
     * listeners from an earlier sheet go away with the old views.
     */
    private val dialog by lazy {
        BottomSheetDialog(this)
    }
    private val viewModel: InstagramDownloaderViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The theme is set after super.onCreate but before setContentView, so only views inflated
        // from here on use it.
        if (prefManager.themeDark) {
            setTheme(R.style.Theme_SocialLinksActivity_Dark)
        } else {
            setTheme(R.style.Theme_SocialLinksActivity_Light)
        }
        setContentView(binding.root)
        // Each collector runs only while the activity is at least started, so state changes reach
        // the dialogs only when the screen is visible.
        lifecycleScope.launchWhenStarted {
            downloadViewModel.downloadState.collect {
                handleDownloadState(it)
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.apiState.collect {
                handleInstagramState(it)
            }
        }
        // Edge-to-edge lets content draw behind the system bars, so the root view is padded by
        // their insets to keep controls clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        loadLargeNativeAd()
        // At this point the field is normally empty, so this paints the initial inactive button
        // and shows the paste icon.
        triggerTextWatcherLogic(binding.edtUrl.text.toString())
        // This must come before setupClicks: text set here does not fire the TextWatcher, which is
        // added later. That is why each branch calls triggerTextWatcherLogic itself.
        getIntentData()
        // Runs after getIntentData because the title includes platform.
        initToolbar()
        setupClicks()
    }

    private fun loadLargeNativeAd() {
        val nativeId = getString(R.string.admob_splash_advance_native)
        largeNativeAd.loadNativeAds(
            this,
            this,
            nativeId,
            binding.largeNativeAd,
            binding.tvAdLoading,
            binding.layoutLargeAd,
            AdsConstants.purchaseStatus
        )

    }

    private fun getIntentData() {
        // getStringExtra returns null for a missing extra, and null.toString() gives "null". A
        // missing platform therefore lands in the else branch below.
        platform = intent.getStringExtra("platform").toString()
        videoUrl = intent.getStringExtra("video_url").toString()

        // A shared link is prefilled only if it matches the check for the requested platform. For
        // example, a TikTok link opened as "Facebook" leaves the field empty.
        when (platform) {
            "TikTok" -> {
                if (isTikTokUrl(videoUrl)) {
                    binding.edtUrl.setText(videoUrl)
                    triggerTextWatcherLogic(videoUrl)
                }
            }
            "Facebook" -> {
                if (isFacebookUrl(videoUrl)) {
                    binding.edtUrl.setText(videoUrl)
                    triggerTextWatcherLogic(videoUrl)
                }
            }
            "LinkedIn" -> {
                if (isLinkedInUrl(videoUrl)) {
                    binding.edtUrl.setText(videoUrl)
                    triggerTextWatcherLogic(videoUrl)
                }
            }
            "Instagram" -> {
                if (isInstagramUrl(videoUrl)) {
                    binding.edtUrl.setText(videoUrl)
                    triggerTextWatcherLogic(videoUrl)
                }
            }
                else -> {
                    Log.d("PlatformCheck", "Unknown platform: $platform")
                }
        }
    }

    /**
     * Paints the same two looks as the TextWatcher and setDownloadButtonActive. The only
     * difference is that the hidden icon becomes invisible (keeping its space) instead of gone.
     */
    private fun triggerTextWatcherLogic(text: String?) {
        if (!text.isNullOrEmpty()) {
            binding.imgCross.visible()
            binding.imgPaste.invisible()
            val activeColor = ContextCompat.getColor(this, R.color.app_color)
            binding.layoutDownloadBtn.background.setTint(activeColor)
            binding.imgDownload.setColorFilter(
                ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN
            )
            binding.tvDownload.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            binding.imgPaste.visible()
            binding.imgCross.invisible()
            val orange = ContextCompat.getColor(this, R.color.download_btn_color)
            binding.layoutDownloadBtn.background.setTint(orange)
            binding.imgDownload.setColorFilter(
                ContextCompat.getColor(this, R.color.half_white), PorterDuff.Mode.SRC_IN
            )
            binding.tvDownload.setTextColor(ContextCompat.getColor(this, R.color.half_white))
        }
    }


    private fun initToolbar() {
        binding.tvTitle.text = platform +" "+ getString(R.string.app_name)
        binding.imgBack.onSingleClick {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupClicks() {
        binding.edtUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Reads the field itself rather than s. Setting text from code (paste, prefill after
            // this point, clearing after a sheet download) also runs this.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!binding.edtUrl.text.isNullOrEmpty()) {
                    binding.imgCross.visible()
                    binding.imgPaste.gone()
                    setDownloadButtonActive(true)
                } else {
                    binding.imgPaste.visible()
                    binding.imgCross.gone()
                    setDownloadButtonActive(false)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })


        binding.imgPaste.onSingleClick {
            pasteFromClipboard()
        }


        // The bottom native ad is preloaded on every tap so that a sheet opened by the result can
        // show it.
        binding.layoutDownloadBtn.onSingleClick {
            Utils.logEvent("Button_Download_Click_${platform}")
            loadBottomNativeAd()
            downloadVideo()
        }
        binding.imgCross.onSingleClick {
            // Clearing fires the TextWatcher, which restores the paste icon and the inactive
            // button colours.
            binding.edtUrl.text?.clear()
        }
    }

    /**
     * The icon tint and the label colour share one resource: white when active, half white when
     * inactive.
     */
    fun setDownloadButtonActive(isActive: Boolean) {
        val colorRes = if (isActive) R.color.app_color else R.color.download_btn_color
        binding.layoutDownloadBtn.background.setTint(ContextCompat.getColor(this, colorRes))
        val iconColor =if (isActive) R.color.white else R.color.half_white
        binding.imgDownload.setColorFilter(ContextCompat.getColor(this, iconColor), PorterDuff.Mode.SRC_IN)
        binding.tvDownload.setTextColor(ContextCompat.getColor(this, iconColor))
    }


    /**
     * The content view and window size are set again on every call. The background is transparent
     * so only the layout's own shape shows, and it spans the full width.
     */
    private fun showLoadingDialog() {
        loadingDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        loadingDialog.setContentView(R.layout.dialog_loading_video_info)
        val layoutParams = WindowManager.LayoutParams().apply {
            copyFrom(loadingDialog.window?.attributes)
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        loadingDialog.window?.attributes = layoutParams
        // Not cancelable, so only a later state (success, failure, error or empty) closes it.
        loadingDialog.setCancelable(false)
        loadingDialog.show()
    }

    private fun dismissLoadingDialog() {
        // The Empty state also calls this, even when the dialog never opened; Dialog.dismiss does
        // nothing in that case.
        loadingDialog.dismiss()
    }

    private fun downloadVideo() {
        // Without every required permission the tap only launches the request and returns. The
        // user must tap again after granting.
        if(!permissionsManager.haveAllPermissions()){
            permissionsManager.requestPermissions(permissionLauncher)
            return
        }
        val videoUrl = binding.edtUrl.text
        if (videoUrl != null && videoUrl.isNotEmpty()) {
            when {
                videoUrl.contains("https://www.instagram.com") -> {
                    logDebug(message = "instagram downloading")
                    viewModel.postInstagramUrl(binding.edtUrl.text.toString())
                }

                videoUrl.contains("youtube") -> showToast("Youtube Video Download is not allowed")

                else -> {
                    // The downloading-dialog flag is set right after the request; progress and
                    // results arrive through downloadState.
                    downloadViewModel.downloadGenericVideo(binding.edtUrl.text.toString())
                    downloadViewModel.showDownloadingDialog(true)
                }
            }

        } else if (binding.edtUrl.text != null && binding.edtUrl.text!!.isEmpty()) {
            showToast(getString(R.string.enter_the_video_url_to_download_video))
        } else if (!Utils.isInternetAvailable(this)) {
            showToast(getString(R.string.please_check_your_internet))
        } else {
            downloadViewModel.downloadGenericVideo(binding.edtUrl.text.toString())
            downloadViewModel.showDownloadingDialog(true)
        }
    }

    /**
     * Receives every value of downloadViewModel.downloadState through the collector started in
     * onCreate.
     */
    private fun handleDownloadState(state: DownloadState) {
        when (state) {
            is DownloadState.Empty -> {
                dismissLoadingDialog()
                Log.d("DownloadState", "No downloads in progress")
            }
            is DownloadState.Loading -> {
                showLoadingDialog()
                Log.d("DownloadState", "Download loading...")
            }
            is DownloadState.Success -> {
                Log.d("DownloadState", "Download completed: ${state.downloadVideoModel}")
                // The interstitial is preloaded as soon as results arrive, so it may be ready by
                // the time the user confirms in the sheet.
                preLoadDownloadInterstitialAd()
                dismissLoadingDialog()
                openBottomSheet(state.downloadVideoModel)
            }
            is DownloadState.Failure -> {
                dismissLoadingDialog()
                Log.e("DownloadState", "Download failed: ${state.error}")
                // The error text from the state is shown to the user as it is.
                showToast(state.error)
            }
        }
    }


    /**
     * Error and Exception dismiss the loader and tell the user the service failed.
     */
    private fun handleInstagramState(apiState: ApiState){
        // Loading reuses the same loading dialog as the generic flow. Success carries a single
        // URL, so the Instagram sheet offers no quality choice.
        when(apiState){
            is ApiState.Empty -> {}
            is ApiState.Loading -> showLoadingDialog()
            is ApiState.Success -> {
                Log.d("DownloadState", "Download completed: ")
                preLoadDownloadInterstitialAd()
                dismissLoadingDialog()
                openBottomSheetForInstagramVideo(apiState.videoUrl)
            }
            is ApiState.Error -> {
                dismissLoadingDialog()
                showToast(getString(R.string.service_not_available_try_again_later))
            }
            is ApiState.Exception -> {
                dismissLoadingDialog()
                showToast(getString(R.string.service_not_available_try_again_later))
            }
        }
    }


    /**
     * Needs at least one entry: the first entry supplies the name, thumbnail, default URL and
     * later the original URL, and index 0 throws on an empty list.
     */
    private fun openBottomSheet(downloadVideoModel: ArrayList<DownloadVideoModel>) {
        val dialogBinding = LayoutDocumentSelectionBottomSheetBinding.inflate(layoutInflater)
        dialog.setCanceledOnTouchOutside(false)
        dialog.behavior.state = STATE_EXPANDED
        dialog.setContentView(dialogBinding.root)
        mainNativeAd.displaySmallAd(this, dialogBinding.adContainer)
        val firstItem = downloadVideoModel[0]
        dialogBinding.tvVideoDescription.text = firstItem.videoName
        Glide.with(this)
            .load(firstItem.videoThumbnail)
            .into(dialogBinding.imgThumbnail)
        // Only these two exact quality labels preselect a button; any other label leaves both
        // unchecked while the first entry's URL stays selected.
        when (firstItem.videoQuality) {
            "480p (SD)" -> dialogBinding.radio480.isChecked = true
            "720p (HD)" -> dialogBinding.radio720.isChecked = true
        }
        // The preselection above runs before the listeners exist, so it never changes this value.
        // Example: with entries [720p → A, 480p → B], 720 is checked and A is used until 480 is
        // tapped, which sets B.
        var selectedQualityUrl = firstItem.videoDownloadURL

        // Each button picks the URL of its own quality, or the first entry's when the list has none.
        dialogBinding.radio480.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedQualityUrl = (downloadVideoModel.find { it.videoQuality == "480p (SD)" } ?: firstItem).videoDownloadURL
            }
        }

        dialogBinding.radio720.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedQualityUrl = (downloadVideoModel.find { it.videoQuality == "720p (HD)" } ?: firstItem).videoDownloadURL
            }
        }

        // The sheet closes and the field is emptied before the download starts, so the screen is
        // ready for a new link when the user returns.
        dialogBinding.btnDownload.setOnClickListener {
            dialog.dismiss()
            binding.edtUrl.setText("")
            downloadSelectedVideo(selectedQualityUrl, downloadVideoModel)
        }
        dialog.show()
    }

    private fun openBottomSheetForInstagramVideo(videoUrl: String) {
        val dialogBinding = LayoutDocumentSelectionBottomSheetBinding.inflate(layoutInflater)
        dialog.setCanceledOnTouchOutside(false)
        dialog.behavior.state = STATE_EXPANDED
        dialog.setContentView(dialogBinding.root)
        mainNativeAd.displaySmallAd(this, dialogBinding.adContainer)
        // The name is built from the current time in milliseconds. The same text is read back when
        // Download is tapped, so the shown name and the saved name match.
        dialogBinding.tvVideoDescription.text = "Video_download_${System.currentTimeMillis()}.mp4"
        // The thumbnail is loaded from the video URL itself, since this state carries no separate
        // image.
        Glide.with(this)
            .load(videoUrl)
            .into(dialogBinding.imgThumbnail)
        // Only the 720 button stays, and it is checked. No listener is needed because there is
        // just one URL.
        dialogBinding.radio480.gone()
       dialogBinding.radio720.isChecked = true
        dialogBinding.btnDownload.setOnClickListener {
            dialog.dismiss()
            binding.edtUrl.setText("")
            downloadInstagramVideo(videoUrl, dialogBinding.tvVideoDescription.text.toString())
        }
        dialog.show()
    }

    private fun downloadInstagramVideo(videoUrl: String, videoName: String) {
        // The video URL fills both the first and third slots, which downloadSelectedVideo fills
        // with the chosen quality URL and the original page URL.
        val downVideo = VideoDownloadInfo(videoUrl, videoName, videoUrl)

        // Subscribers skip ads entirely. Others see an ad only when connected and an interstitial
        // is already cached; in every other case the download starts at once.
        if (Const.isUserSubscribe) {
            startInstagramDownload(this, downVideo)
        } else {
            val downloadInt = DownloadInterstitial()
            if (InternetManager.isInternetConnected(this)) {
                if (DownloadInterstitial.downloadInterstitialAd != null) {
                    val loadingAd = LoadingAds(this)
                    // Show the interstitial before downloading; download directly if anything fails
                    lifecycleScope.launch {
                        try {
                            loadingAd.showLoader()
                            // The loader stays up for 1200 ms before the ad is shown.
                            delay(1200)
                            // The download starts only from the ad's completion callback, after
                            // the loader is dismissed and adInsideCounter is lowered by one.
                            downloadInt.showDownloadInterstitialAd(this@SocialLinksActivity) {
                                loadingAd.dismissLoader()
                                AdsConstants.adInsideCounter -= 1
                                startInstagramDownload(this@SocialLinksActivity, downVideo)
                            }
                        } catch (e: Exception) {
                            // Leaving the screen cancels the wait; nothing is started then.
                            if (e is CancellationException) throw e
                            Log.e("DOWNLOADER_ADS", "Error showing ad or loader: ${e.message}")
                            loadingAd.dismissLoader()
                            startInstagramDownload(this@SocialLinksActivity, downVideo)
                        }
                    }
                } else {
                    Log.d("DOWNLOADER_ADS", "No Download Ad available")
                    startInstagramDownload(this, downVideo)
                }
            } else {
                startInstagramDownload(this, downVideo)
            }
        }
    }

    /**
     * The download info is published in DownloadViewModel before DownloadedActivity starts, and
     * the static field gives that activity this same view model instance. Both must be set before
     * startActivity.
     */
    private fun startInstagramDownload(activity: SocialLinksActivity, downVideo: VideoDownloadInfo) {
        activity.downloadViewModel.updateDownloadState()
        activity.downloadViewModel.downloadVideoUrl.value = downVideo
        DownloadedActivity.downloadViewModel = activity.downloadViewModel
        activity.startActivity(Intent(activity, DownloadedActivity::class.java))
    }

    private fun downloadSelectedVideo(selectedQualityUrl: String, downloadVideoList: ArrayList<DownloadVideoModel>) {
        // Name and original URL always come from the first entry, whichever quality was picked.
        val videoName = downloadVideoList.first().videoName
        val orgURL = downloadVideoList.first().orgURL
        val downVideo = VideoDownloadInfo(selectedQualityUrl, videoName, orgURL)

        // Same ad gate as downloadInstagramVideo: subscription, then connection, then a cached
        // interstitial; if any is missing, the download starts without an ad.
        if (Const.isUserSubscribe) {
            startSelectedDownload(this, downVideo)
        } else {
            val downloadInt = DownloadInterstitial()
            if (InternetManager.isInternetConnected(this)) {
                if (DownloadInterstitial.downloadInterstitialAd != null) {
                    val loadingAd = LoadingAds(this)
                    // Show the interstitial before downloading; download directly if anything fails
                    lifecycleScope.launch {
                        try {
                            loadingAd.showLoader()
                            // As in the Instagram flow, a 1200 ms loader comes before the ad, and
                            // the download waits for the ad's callback.
                            delay(1200)
                            downloadInt.showDownloadInterstitialAd(this@SocialLinksActivity) {
                                loadingAd.dismissLoader()
                                AdsConstants.adInsideCounter -= 1
                                startSelectedDownload(this@SocialLinksActivity, downVideo)
                            }
                        } catch (e: Exception) {
                            // Leaving the screen cancels the wait; nothing is started then.
                            if (e is CancellationException) throw e
                            Log.e("DOWNLOADER_ADS", "Error showing ad or loader: ${e.message}")
                            loadingAd.dismissLoader()
                            startSelectedDownload(this@SocialLinksActivity, downVideo)
                        }
                    }
                } else {
                    Log.d("DOWNLOADER_ADS", "No Download Ad available")
                    startSelectedDownload(this, downVideo)
                }
            } else {
                startSelectedDownload(this, downVideo)
            }
        }
    }

    /**
     * Same hand-off as startInstagramDownload: state update, info published, view model passed
     * through the static field, then DownloadedActivity is opened.
     */
    private fun startSelectedDownload(activity: SocialLinksActivity, downVideo: VideoDownloadInfo) {
        activity.downloadViewModel.updateDownloadState()
        activity.downloadViewModel.downloadVideoUrl.value = downVideo
        DownloadedActivity.downloadViewModel = activity.downloadViewModel
        activity.startActivity(Intent(activity, DownloadedActivity::class.java))
    }


    private fun pasteFromClipboard() {
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val clipData: ClipData? = clipboardManager.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                // Only the first clip item is read, and only its text. A clip without text leaves
                // the field unchanged with no message.
                clipData.getItemAt(0).text?.let { pastedText ->
                    val pasted = pastedText.toString()
                    // The pasted link must pass the check for the current platform, otherwise a
                    // toast is shown. An unknown platform only logs. Setting the text runs the
                    // TextWatcher.
                    when (platform) {
                        "TikTok" -> {
                            if (isTikTokUrl(pasted)) binding.edtUrl.setText(pasted)
                            else showToast("PLEASE ENTER VALID URL")
                        }
                        "Facebook" -> {
                            if (isFacebookUrl(pasted)) binding.edtUrl.setText(pasted)
                            else showToast("PLEASE ENTER VALID URL")
                        }
                        "LinkedIn" -> {
                            if (isLinkedInUrl(pasted)) binding.edtUrl.setText(pasted)
                            else showToast("PLEASE ENTER VALID URL")
                        }
                        "Instagram" -> {
                            if (isInstagramUrl(pasted)) binding.edtUrl.setText(pasted)
                            else showToast("PLEASE ENTER VALID URL")
                        }
                        else -> {
                            Log.d("PlatformCheck", "Unknown platform: $platform")
                        }
                    }
                }
            }
        }
    }
    private fun isTikTokUrl(url: String): Boolean {
        return url.contains("https://www.tiktok.com") || url.contains("https://vt.tiktok.com")
    }


    private fun isFacebookUrl(url: String): Boolean {
        return url.contains("https://www.facebook.com")|| url.contains("https://www.fb.watch")|| url.contains("https://fb.watch")
    }


    private fun isInstagramUrl(url: String): Boolean {
        return url.contains("https://www.instagram.com")
    }

    private fun isLinkedInUrl(url: String): Boolean {
        return url.contains("https://www.linkedin.com")
    }

    private fun preLoadDownloadInterstitialAd() {
        // The static cached ad is shared with the download flows. A new load starts only when none
        // is cached, so repeated successes do not request more.
        if (DownloadInterstitial.downloadInterstitialAd == null) {
            val adId = getString(R.string.admob_interstitial_download)
            downloadInterstitial.loadDownloadInterstitialAd(
                this,
                adId,
                true,
                AdsConstants.purchaseStatus,
                InternetManager.isInternetConnected(this)
            )
        } else {
            Log.d("VIDEO_DOWNLOADER", "preLoaded Download Interstitial Ad")
        }
    }


    private fun loadBottomNativeAd() {
        // The preload starts only while Const.preloadNativeQuantity is null; otherwise it is
        // treated as already loaded and only logged.
        if (Const.preloadNativeQuantity == null) {
            mainNativeAd.preloadNativeAd(
                this,
                getString(R.string.admob_home_quality_native),
                this
            )
        } else {
            Log.d("VIDEO_DOWNLOADER", "loadBottomNativeAd: loaded")
        }
    }

}
