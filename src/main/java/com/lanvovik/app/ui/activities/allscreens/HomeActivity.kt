/*
 * Runs the app's Compose home screen: a pasted or clipboard-detected link goes either to the
 * Instagram downloader view model or to DownloadViewModel's generic download, and their states
 * become dialogs and info sheets. Flows in the view models feed the composables. NetworkManager
 * callbacks write homeViewModel.internetAvailable, which drives the internet dialog. Globals in
 * Const and AdsConstants and the DownloadedActivity.downloadViewModel companion property link this
 * screen to others, so that property is set before DownloadedActivity starts. onCreate preloads
 * ads and starts language, network monitoring and remote config before composing; onResume
 * reapplies the theme and reloads the rewarded and inside interstitial ads.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bumptech.glide.Glide
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.lanvovik.app.admob_utils.InternetManager
import com.lanvovik.app.admob_utils.LoadingAds
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.pre_load_native_ad.SmallVideoPlayerScreenNative
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigCallback
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigUtils
import com.lanvovik.app.admob_utils.rewarded_ad.AdmobRewarded
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.adsutils.AdsManager
import com.lanvovik.app.adsutils.PopulatePreLoadNative
import com.lanvovik.app.adsutils.preloadNative
import com.lanvovik.app.data.network.api.view_model.VideoUrlViewModel
import com.lanvovik.app.data.network.instagram_downloader_api.model.ApiState
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel
import com.lanvovik.app.model.DownloadState
import com.lanvovik.app.ui.activities.home.screen.logger
import com.lanvovik.app.ui.activities.shorts_video_player.VideoPlayerShortsActivity
import com.lanvovik.app.ui.activities.subscription.Subscription
import com.lanvovik.app.ui.components.ItemsRow
import com.lanvovik.app.ui.components.ShowVideoInfoSheet
import com.lanvovik.app.ui.components.ShowVideoInfoSheetInstagram
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.Language_NATIVE_BG_Color
import com.lanvovik.app.ui.theme.SUBSCRIPTION_CARD_TEXT_COLOR
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.theme.TEXT_FIELD_COLOR_DARK
import com.lanvovik.app.ui.theme.primaryColor
import com.lanvovik.app.ui.theme.secondaryVariantColor
import com.lanvovik.app.ui.theme.whiteColor
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import com.lanvovik.app.utils.ClipboardMonitor
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.DownloadDialog
import com.lanvovik.app.utils.ExitDialog
import com.lanvovik.app.utils.FileDownloadDialog
import com.lanvovik.app.utils.InternetDialog
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.createPlayVideoIntent
import com.lanvovik.app.utils.isSubscriptionPurchased
import com.lanvovik.app.utils.logDebug
import com.lanvovik.app.utils.permissionhandler.PermissionsManager
import com.lanvovik.app.utils.showToast
import com.lanvovik.app.videodownloader.R
import com.selrizo.ads.utils.AdsUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt injects fields through the generated Hilt_HomeActivity base. As a
 * NetworkManager.OnNetworkChangeListener, the activity receives the connectivity callbacks defined
 * at the bottom of the class. Composables are member functions, so they reach the view models,
 * prefManager, permissionsManager and the ad helpers directly through the activity.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(),
    NetworkManager.OnNetworkChangeListener {


    /**
     * Scoped to this activity by viewModels(), so the Instagram request state survives
     * configuration changes; UrlInputLayout reads it through apiState.
     */
    private val instagramDownloaderViewModel: InstagramDownloaderViewModel by viewModels()
    /**
     * Holds URL validity, entered text, the clear-text flag and the exit-dialog and internet
     * flags; onNetworkAvailable and onNetworkLost write internetAvailable directly.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Drives the downloading dialog, the selective download dialog and downloadState; the same
     * instance is handed to DownloadedActivity through its companion property.
     */
    private val downloadViewModel: DownloadViewModel by viewModels()
    /**
     * Internal rather than private, so other code in the module can read the theme flows;
     * setContent pushes the stored preference into it during composition.
     */
    internal val themeViewModel: ThemeViewModel by viewModels()

    /**
     * Assigned from activityResultRegistry in setUpActivity; because it is lateinit, reading it
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var myActivityResultRegistry: ActivityResultRegistry
    /**
     * Counts how many times resultLauncher has re-run checkUpdates after an update flow ended
     * without RESULT_OK; it starts at 0 and only grows.
     */
    private var retryCount = 0

    /**
     * Filled by Hilt during super.onCreate, which is why onCreate calls checkForUrl only after
     * that call; RoundedCornerTextField later collects its link flow.
     */
    @javax.inject.Inject
    lateinit var clipboardMonitor: ClipboardMonitor


    /**
     * Built on first use in setUpActivity with its own SupervisorJob scope, so one failing child
     * job does not cancel the others; since this scope is not lifecycleScope, onDestroy stops
     * monitoring explicitly.
     */
    private val networkManager by lazy {
        NetworkManager(this, CoroutineScope(SupervisorJob()))
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. The result callback is empty, so a grant has no immediate effect:
     * the user taps the card or the Download button again, and haveAllPermissions is checked anew.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }


    // Retries the update flow up to 10 times when it was not accepted.
    internal val resultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != RESULT_OK && retryCount < 10) {
                // Incremented before checkUpdates, so the limit counts attempts already made:
                // after the tenth unsuccessful flow retryCount is 10, and the next unsuccessful
                // result stops retrying.
                retryCount++
                checkUpdates()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ads are requested before any UI is composed, giving them time to load; each of these
        // helpers skips the request when its shared holder already has an ad.
        preLoadExitBannerAd()
        preloadNativeVideoScreen()
        // Checks the clipboard once at start; a link it finds is published through
        // clipboardMonitor.link and copied into the URL field by RoundedCornerTextField.
        clipboardMonitor.checkForUrl()

        Utils.logEvent("Home_Main_Screen")

        // Runs before setContent, so the saved language is set before stringResource lookups in
        // the composition, and network monitoring and the remote config fetch begin as early as
        // possible.
        setUpActivity()
        // Writes first_time_app as true each time this screen is created.
        PrefManager(this).putBoolean("first_time_app", true)
        setContent {
            // Remembered, so both values persist across recompositions; the when below overwrites
            // them from the theme flow on each pass.
            val isDarkThemeEnabled = remember {
                mutableStateOf(false)
            }
            val statusBarColor = remember {
                mutableStateOf(Color.White)
            }
            // A collected true selects DARK_BLACK for the status bar; any other value, including
            // an initial false, keeps it white.
            when (themeViewModel.isDarkTheme().collectAsState().value) {
                true -> {
                    isDarkThemeEnabled.value = true
                    statusBarColor.value = DARK_BLACK
                }

                else -> {
                    isDarkThemeEnabled.value = false
                    statusBarColor.value = Color.White
                }
            }

            // Runs inside the composition, so every recomposition of this block re-reads the
            // stored dark preference and sets it through both setTheme and setDarkTheme.
            val themePref = prefManager.getThemeDark()
            themeViewModel.setTheme(themePref)
            themeViewModel.setDarkTheme(themePref)

            // darkTheme comes from isDarkThemeEnabled() rather than the flow collected above,
            // while the status bar colour comes from the remembered state.
            SocialVideoDownloaderTheme(
                darkTheme = themeViewModel.isDarkThemeEnabled().value,
                statusBarColor = statusBarColor.value,
            ) {
                // Passes the activity itself, so the screen content can call its member
                // composables.
                HomeActivityContent(homeActivity = this@HomeActivity)
            }
        }
        // Requested after the content is set, so an immediate update flow starts over the already
        // drawn home screen; addBackPressHandler then sends back presses to ExitActivity.
        checkUpdates()
        addBackPressHandler()

    }

    /**
     * Shows the exit and no-internet dialogs from HomeViewModel flags; each collectAsState
     * subscribes, so flipping a flag in the view model recomposes this function.
     */
    @Composable
    fun Dialogues(
    ) {
        if (homeViewModel.exitDialogVisible.collectAsState().value) {
            ExitDialog(
                isDarkTheme = themeViewModel.getThemeFromPref(),
                onDismiss = {
                    homeViewModel.showExitDialog(false)
                }
            ) {
                // finishAffinity closes this activity and those below it in the task, then
                // exitProcess(0) ends the process, so nothing after it runs.
                finishAffinity()
                exitProcess(0)
            }
        }

        // Stays visible while internetAvailable is false, which onNetworkLost sets and
        // onNetworkAvailable clears; the dialog's action opens Wi-Fi settings.
        val isInternetAvailable = homeViewModel.internetAvailable.collectAsState().value
        if (!isInternetAvailable) {
            if (!isInternetAvailable) {
                InternetDialog(
                    themeViewModel.getThemeFromPref(),
                    true,
                ) {
                    openInternetSettings()
                }
            }
        }
    }
    private fun openInternetSettings() {
        // ACTION_WIFI_SETTINGS opens the Wi-Fi panel, not the mobile data settings.
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    /**
     * onNetworkAvailable uses it to refresh the videos, and the back handler copies its
     * exitVideos.
     */
    val videoUrlViewModel: VideoUrlViewModel by viewModels()
    private fun setUpActivity() {
        // The language comes from SELECTED_LANGUAGE, with "en" as the fallback when nothing is
        // saved.
        Utils.setCurrentLanguage(this, prefManager.getString("SELECTED_LANGUAGE", "en"))
        myActivityResultRegistry = activityResultRegistry
        // Monitoring starts before the listener is attached; onDestroy detaches the listener
        // again.
        networkManager.startMonitoring()
        networkManager.setOnNetworkChangeListener(this)
        val mRemoteConfigUtils = RemoteConfigUtils()
        // Remote config is fetched once per onCreate, and RemoteConfigSetupCallback receives the
        // result.
        mRemoteConfigUtils.fetchConfig(this, RemoteConfigSetupCallback())
    }


    // Lays out the home screen in a full-size box and places the home screen view inside it.
    @Composable
    internal fun HomeLayout(
        model: VideoUrlViewModel
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            ShowHomeScreenView(Modifier, model)
        }
    }



    /**
     * Stacks a weighted LazyColumn over an optional native ad box. weight(1f) gives the list all
     * the height the ad leaves, so the ad stays pinned at the bottom while the list scrolls.
     */
    @Composable
    private fun ShowHomeScreenView(modifier: Modifier, model: VideoUrlViewModel) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            }

            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Both items receive the activity, so their content can call its member
                // composables and ad helpers.
                item { HomeScreenFirstItem(this@HomeActivity) }
                item { HomeScreenSecondItem(this@HomeActivity) }
            }

            // Purchasers see no bottom ad. For others, the shared Const.preloadNativeHome is drawn
            // if it exists; otherwise AdsManager.ShowHomeNativeAd is asked for one with the
            // current dark flag.
            if (!AdsConstants.purchaseStatus) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Language_NATIVE_BG_Color),
                    contentAlignment = Alignment.Center
                ) {
                    if (Const.preloadNativeHome != null) {
                        Const.preloadNativeHome?.let { it ->
                            Box(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxWidth()
                                    .background(Color.White),
                                contentAlignment = Alignment.TopStart
                            ) {
                                PopulatePreLoadNative(
                                    nativeAd = it,
                                    isAd = true,
                                    modifier = Modifier.fillMaxWidth(),
                                    onLoad = {})
                            }
                        }
                    } else {
                        AdsManager.ShowHomeNativeAd(this@HomeActivity, themeViewModel.isDarkTheme().collectAsState().value)
                    }
                }
            }
        }
    }



    /**
     * Shows the Trending Video heading, an optional red error line and a horizontal thumbnail row.
     * data starts as rawVideos, so a row can be drawn before the request finishes.
     */
    @Composable
    fun HorizontalListWithHeading(
        modifier: Modifier = Modifier,
        videoList: List<String>,
        isLoading: Boolean,
        errorMessage: String?,
        rawVideos: List<String>,
    ) {
        val data = remember { mutableStateOf(rawVideos) }

        // Keyed on videoList only, so a change in isLoading or errorMessage alone does not rerun
        // it; the list swaps when a new videoList instance arrives.
        LaunchedEffect(videoList) {
            // Show the loaded list once loading has finished without an error
            data.value = if (!isLoading && errorMessage == null) videoList else rawVideos
        }

        val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value

        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(15.dp))
                .background(color = if (isDarkTheme) TEXT_FIELD_COLOR_DARK else Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            val textStyle = TextStyle(
                color = if (isDarkTheme) Color.White else Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Trending Video",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                style = textStyle
            )
            // The error text sits above the row; when data is non-empty, the row still appears
            // under it.
            if (errorMessage != null) {
                Text(
                    text = errorMessage,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 16.dp),
                    color = Color.Red,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
            // && binds tighter than ||, so the row shows when loading has finished without an
            // error, or whenever data holds anything. For example, with isLoading true and three
            // raw videos, the raw row is drawn.
            if (!isLoading && errorMessage == null || data.value.isNotEmpty()) {
                HorizontalItemList(
                    modifier = Modifier.fillMaxWidth(),
                    videoList = data.value
                )
            }
        }
    }


    @Composable
    fun HorizontalItemList(
        modifier: Modifier,
        videoList: List<String>
    ) {
        LazyRow(
            modifier = modifier.padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // HorizontalItemListContent returns a function that is applied to this LazyRow's
            // LazyListScope, so the items it declares are added to this row.
            HorizontalItemListContent(videoList, this@HomeActivity)(this)
        }
    }


    /*
     * Draws a tappable video tile: a rounded overlay with a play icon that opens
     * the chosen video in the player.
     */

    // ================================
    // Horizontal Image Item + Overlay
    // ================================
    @Composable
    fun HorizontalImageWithOverlayAndText(index: Int,videoList :  List<String>,video: String) {

        // Each tile is fixed at 120 by 180 dp. A tap opens VideoPlayerShortsActivity with the
        // whole list and the tapped index, flagged as a free, non-short video from "freeVideo", so
        // the player can start at that entry.
        val modifierVideo = Modifier
            .width(120.dp)
            .height(180.dp)
            .padding(horizontal = 3.dp, vertical = 0.dp)
            .clickable {

                val intent = createPlayVideoIntent(
                    context = this@HomeActivity,
                    videoList = videoList,
                    selectedVideo = video,
                    isPremiumVideo = false,
                    isShort = false,
                    selectedIndex = index,
                    from = "freeVideo",
                    activityClass = VideoPlayerShortsActivity::class.java
                )
                startActivity(intent)

            }

        // Column: image with overlay
        Column(
            modifier = modifierVideo,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) lets the clipped thumbnail box fill the column's 180 dp height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(RoundedCornerShape(15.dp)),

                    contentAlignment = Alignment.Center
            ) {
                // Thumbnail view inside AndroidView
                AndroidView(
                    factory = { context ->
                        ImageView(context).apply {
                            // CENTER_CROP fills the tile and trims the overflow instead of
                            // letterboxing. Glide runs in update, so it loads again whenever the
                            // video changes, and binding to the ImageView cancels an earlier
                            // request on the same view.
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(15.dp)),
                    update = { imageView ->
                        Glide.with(imageView).load(video).into(imageView)
                    }
                )

                // Drawn after the AndroidView in the same Box, so the play icon sits on top and is
                // centred by contentAlignment.
                Image(
                    painter = painterResource(id = R.drawable.img_play_home),
                    contentDescription = "Overlay Icon",
                    modifier = Modifier.size(50.dp)
                )
            }

        }
    }



    /**
     * Shows "Recommended for You" inside a fixed 300 dp box, with a vertical list of rows paired
     * with built-in metadata. clickedRawVideos starts as rawVideos and decides whether the list
     * shows while loading or after an error.
     */
    @Composable
    fun VerticalItemList(
        modifier: Modifier = Modifier,
        videoList: MutableList<String>,
        isLoading: Boolean,
        errorMessage: String?,
        rawVideos: MutableList<String>
    ) {
        val clickedRawVideos = remember { mutableStateOf<List<String>>(rawVideos) }
        
        // When a new, empty videoList arrives, both the remembered list and the caller's rawVideos
        // are emptied; rawVideos is a MutableList, so clear() changes the caller's list too.
        LaunchedEffect(videoList) {
            videoList.let {
                if (it.isEmpty()) {
                    clickedRawVideos.value = mutableListOf()
                    rawVideos.clear()
                }
            }
        }
        val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
        // The fixed 300 dp height bounds the inner LazyColumn; a vertically scrolling lazy list
        // measured with unbounded height throws.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(300.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(
                    if (isDarkTheme) TEXT_FIELD_COLOR_DARK else Color.Transparent
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = "Recommended for You",
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                    style = TextStyle(if (isDarkTheme) Color.White else Color.Black, 14.sp, FontWeight.Bold)
                )             
                errorMessage?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(vertical = 16.dp),
                        color = Color.Red,
                        style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
                    )
                }
                when {
                    // Same rule as the trending row: the list shows once loading ends with no
                    // error, or while clickedRawVideos is non-empty.
                    !isLoading && errorMessage == null || !clickedRawVideos.value.isEmpty() -> {
                        // This local videoList hides the parameter of the same name. It holds ten
                        // metadata triples of title, tag and likes label that the rows cycle
                        // through.
                        val videoList = listOf(
                            Triple("Belly Dance ", "#belly_dance", "2.0k likes"),
                            Triple("Belly Dance ", "#belly_dance", "3.5k likes"),
                            Triple("Belly Dance ", "#belly_dance", "4.7k likes"),
                            Triple("Belly Dance ", "#belly_dance", "5.2k likes"),
                            Triple("Belly Dance ", "#belly_dance", "3.0k likes"),
                            Triple("Belly Dance ", "#belly_dance", "8.4k likes"),
                            Triple("Belly Dance ", "#belly_dance", "1k likes"),
                            Triple("Belly Dance ", "#belly_dance", "3.0k likes"),
                            Triple("Belly Dance ", "#belly_dance", "56k likes"),
                            Triple("Belly Dance ", "#belly_dance", "95k likes")
                        )

                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 5.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Here videoList is the local triple list, passed as the third
                            // argument, while clickedRawVideos goes in first.
                            videoList.let {
                                // The rows go into this LazyColumn's scope.
                                VerticalItemListContent(clickedRawVideos, this@HomeActivity, videoList)(this)
                            }
                        }
                    }
                }
            }
        }
    }




    // Draws one video row: thumbnail, overlay icon and three metadata lines.
    @Composable
    fun VerticalItem(
        index: Int,
        video: String,
        videoList: List<String>,
        metadata: List<Triple<String, String, String>>
    ) {
        // Metadata is picked by index modulo its size, so with ten triples index 12 uses entry 2
        // ("4.7k likes"). metadata must not be empty, or % throws ArithmeticException.
        val triple = metadata[index % metadata.size]
        val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable {
                    // Inside the clickable lambda, this is the activity, because onClick has no
                    // receiver. The intent flags the video as premium and short from
                    // "premiumVideo", unlike the free trending tiles.
                    val intent = createPlayVideoIntent(
                        context = this,
                        videoList = videoList,
                        selectedVideo = video,
                        isPremiumVideo = true,
                        isShort = true,
                        selectedIndex = index,
                        from = "premiumVideo",
                        activityClass = VideoPlayerShortsActivity::class.java
                    )
                    startActivity(intent)
                }
                .background(color = if (isDarkTheme) Color.Black else whiteColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Box(
                modifier = Modifier
                    .width(100.dp)
                    .height(120.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            )
            {
                // The update lambda is remembered per video, so the same instance is reused until
                // the URL changes; it stores the URL as the ImageView's tag.
                AndroidView(
                    factory = { context ->
                        ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                    },
                    update = remember(video) { { imageView: ImageView -> imageView.tag = video } },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(15.dp))
                )
                // Overlay icon/image
                if (isSubscriptionPurchased(prefManager)){

                    Image(
                        painter = painterResource(R.drawable.img_play_home), // your overlay icon
                        contentDescription = "Overlay Icon",
                        modifier = Modifier
                            .size(50.dp) // adjust size as needed
                            .align(Alignment.Center)
                    )
                }else{
                    Image(
                        painter = painterResource(R.drawable.img_premium_home), // your overlay icon
                        contentDescription = "Overlay Icon",
                        modifier = Modifier
                            .size(50.dp) // adjust size as needed
                            .align(Alignment.TopEnd) // top-right corner
                            .padding(8.dp) // optional padding
                    )
                }


            }

            // The 120 dp height matches the thumbnail, and Center arrangement centres the three
            // lines vertically against it.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .height(120.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                val isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
                // Every line is single-line with an ellipsis, so long text is cut instead of
                // growing the row.
                Text(
                    text = triple.first,
                    modifier = Modifier.padding(3.dp),
                    style = TextStyle(color = if (isDarkTheme) Color.White else Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Text(
                    text = triple.second,
                    modifier = Modifier.padding(3.dp),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Gray,
                        fontSize = 10.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Text(
                    text = triple.third,
                    modifier = Modifier.padding(3.dp),
                    style = TextStyle(
                        color = if (isDarkTheme) Color.White else Color.Gray,
                        fontSize = 10.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )

            }
        }
    }



    /* ---------------- Compose Pieces ---------------- */

    // Shown only to users without a subscription; opens the subscription screen when tapped.
    @Composable
    fun ProButton(modifier: Modifier) {
        if (!Const.isUserSubscribe()) {
            // The Lottie badge is 60 by 40 dp and doubles as the tap target; for subscribers
            // nothing is drawn here at all.
            AnimatedPreloader(
                modifier
                    .size(width = 60.dp, height = 40.dp)
                    .clickable {
                        Utils.logEvent("Home_Pro_Icon_Click")
                        startActivity(Intent(this@HomeActivity, Subscription::class.java))
                    }
            )
        }
    }




    /**
     * URL field, Download button, Instagram result handling, supported-platforms label and
     * platform row. The field text lives in remember state, so it survives recomposition but not a
     * configuration change; homeViewModel.checkUrl turns each edit into isValidText, which enables
     * the button and picks its colour.
     */
    @Composable
    fun UrlInputLayout(
        modifier: Modifier = Modifier,
    ) {

        //remember
        var editTextValue by remember { mutableStateOf(TextFieldValue()) }

        //state
        val isValidText by homeViewModel.isValidText.collectAsState()
        val instagramApiState = instagramDownloaderViewModel.apiState.collectAsState()
        val keyboardController = LocalSoftwareKeyboardController.current

        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

           /*EditText*/
            val onFocusChange: (FocusState) -> Unit = remember(keyboardController) {
                { focusState: FocusState ->
                    if (focusState.isFocused) {
                        keyboardController?.show()
                    }
                }
            }

            // onValueChange stores the new value before calling checkUrl, so validation sees the
            // updated text.
            RoundedCornerTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusEvent(onFocusChange),
                value = editTextValue,
                onValueChange = {
                    editTextValue = it
                    homeViewModel.checkUrl(editTextValue.text)
                },
                hint = stringResource(R.string.paste_url_here),
            )

            Spacer(modifier = Modifier.height(10.dp))

            /*Button*/
            val buttonColors = if (isValidText)
                ButtonDefaults.buttonColors(containerColor = primaryColor)
            else
                ButtonDefaults.buttonColors(containerColor = SUBSCRIPTION_CARD_TEXT_COLOR)

            // The click first requests the quality native if Const.preloadNativeQuantity is empty,
            // then preloads the download interstitial, and only then checks permissions and routes
            // the URL.
            Button(
                onClick = {
                    //Preload Native
                    if (Const.preloadNativeQuantity == null){
                        preloadNative(
                            this@HomeActivity,
                            getString(R.string.admob_home_quality_native),
                            "HomeScreen",
                            QualityNativeCallback()
                        )
                    } else {
                        // When the quality native is already held, only a log line is written and
                        // no new request is made.
                        Log.d("VIDEO_DOWNLOADER", "Quantity ad already loaded")
                    }

                    preLoadDownloadInterstitialAd()

                    if(!permissionsManager.haveAllPermissions()) {
                        // requestPermissions launches permissionLauncher, and return@Button ends
                        // this click, so a tap without permissions starts no download.
                        permissionsManager.requestPermissions(permissionLauncher)
                        return@Button
                    }

                    Utils.logEvent("Home_Button_Download_Click")

                    if(editTextValue.text.isNotEmpty()) {
                        if(editTextValue.text.contains("https://www.instagram.com")){
                            logDebug(message = "instagram downloading")
                            instagramDownloaderViewModel.postInstagramUrl(editTextValue.text)
                            downloadViewModel.showDownloadingDialog(true)
                            editTextValue = TextFieldValue()

                        } else if(editTextValue.text.contains("youtube")){
                            showToast("Youtube Video Download is not allowed")
                        } else {
                            downloadViewModel.downloadGenericVideo(editTextValue.text)
                            downloadViewModel.showDownloadingDialog(true)
                            editTextValue = TextFieldValue()
                            // Validation is rerun on the now-empty text, so isValidText follows
                            // the cleared field.
                            homeViewModel.checkUrl(editTextValue.text)
                        }
                    } else if(editTextValue.text.isEmpty()){
                        // An empty field gets a toast asking for a video URL.
                        val msg = getString(R.string.enter_the_video_url_to_download_video)
                        showToast(msg)
                    }  else {
                        val isInternetConnected = homeViewModel.internetAvailable.value
                        if (!isInternetConnected){
                            val msg = getString(R.string.please_check_your_internet)
                            showToast(msg)
                        } else {
                            downloadViewModel.downloadGenericVideo(editTextValue.text)
                            editTextValue = TextFieldValue()
                            homeViewModel.checkUrl(editTextValue.text)
                        }
                    }
                          },
                modifier = Modifier
                    .padding(start = 30.dp, end = 30.dp)
                    .fillMaxWidth().height(48.dp),
                enabled = isValidText,
                colors = buttonColors
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween // Distribute items with space between
                    , verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon
                    Icon(
                        painter = painterResource(R.drawable.icon_selected),
                        contentDescription = "Download Icon",
                        modifier = Modifier
                            .padding(start = 25.dp, end = 8.dp), // Padding for spacing around the icon
                        tint = if (themeViewModel.isDarkTheme().collectAsState().value)
                            Color.White
                        else
                            Color.White
                    )
                    Spacer(modifier = Modifier.width(15.dp))

                    // Text ("Download")
                    Text(
                        text = stringResource(R.string.download),
                        modifier = Modifier
                            .fillMaxWidth(), // This makes the text take up the remaining space
                        color = Color.White,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold)
                    )
                }

            }

            // Instagram Response
            when(instagramApiState.value) {
                is ApiState.Error -> {
                    // Runs during composition, so the downloading dialog flag is set to false on
                    // each recomposition while the state stays Error; the same holds for
                    // Exception.
                    logger("insta error")
                    downloadViewModel.showDownloadingDialog(false)
                }
                is ApiState.Exception -> {
                    logger("insta exception")
                    downloadViewModel.showDownloadingDialog(false)
                }
                is ApiState.Loading -> {
                    logger("insta loading")
                }
                is ApiState.Success -> {
                    logger("insta success")
                    // The sheet is passed bottomSheetState = true, so it stays shown for as long as
                    // the state remains Success. Before DownloadedActivity starts, it receives the
                    // download view model through its companion property rather than the intent.
                    ShowVideoInfoSheetInstagram(
                        bottomSheetState = true,
                        videoUrl = (instagramApiState.value as ApiState.Success).videoUrl,
                        downloadViewModel = downloadViewModel,
                        instagramDownloaderViewModel = instagramDownloaderViewModel,
                        downloadFile = {
                            // Navigate to DownloadedActivity

                            DownloadedActivity.downloadViewModel = downloadViewModel

                            val intent = Intent(this@HomeActivity, DownloadedActivity::class.java)
                            startActivity(intent)

                        }
                    )
                    // Because Success stays set, the dialog flag is turned off again on every
                    // recomposition while the sheet is shown.
                    downloadViewModel.showDownloadingDialog(false)
                }
                else -> {
                    logger("insta else")
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            val platformText = stringResource(id = R.string.supported_platforms)
            val textFontSize = 14.sp

            Text(
                text = platformText,
                modifier = Modifier.padding(top = 2.dp),
                color =  if (themeViewModel.isDarkTheme().collectAsState().value)
                    Color.White
                else
                    Color.Black,
                fontSize = textFontSize,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,

                )
            Spacer(modifier = Modifier.height(15.dp))


            // The highlighted platform comes from getPlatform applied to
            // homeViewModel.enteredText; the row also receives the raw field text.
            ItemsRow(
                modifier = Modifier.fillMaxWidth(),
                selected = getPlatform(homeViewModel.enteredText.collectAsState().value),
                url = editTextValue.text
            )


        }// Column ends
    }



    /**
     * Card that leads to the downloaded-files screen. Permissions are checked first. When they are
     * granted, DownloadedActivity.downloadViewModel is set before showInterstitialAd runs, so the
     * property is ready whether navigation happens at once or after the ad.
     */
    @Composable
    fun DownloadedCard(
        modifier: Modifier
    ) {
        val cardShape = RoundedCornerShape(15.dp)
        // Dark theme uses TEXT_FIELD_COLOR_DARK and light theme uses secondaryVariantColor;
        // ConvertMp3Card uses the same pair.
        val cardColor: Color =
            if (themeViewModel.isDarkTheme().collectAsState().value) TEXT_FIELD_COLOR_DARK else secondaryVariantColor
        val cardElevation = CardDefaults.cardElevation(defaultElevation = 2.dp)

        ElevatedCard(
            modifier = modifier
                .height(80.dp)
                .clickable {
                    Utils.logEvent("Home_Download_card_Click")
                    if (!permissionsManager.haveAllPermissions()) {
                        permissionsManager.requestPermissions(permissionLauncher)
                    } else {
                        val intent = Intent(this@HomeActivity, DownloadedActivity::class.java)
                        DownloadedActivity.downloadViewModel = downloadViewModel
                        showInterstitialAd(intent)
                    }
                },
            shape = cardShape,
            colors = CardDefaults.cardColors(
                containerColor = cardColor
            ),
            elevation = cardElevation
        ) {
            Box(
                modifier = Modifier.fillMaxSize().padding(5.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.fillMaxSize().padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.img_download_vid),
                        contentDescription = "Video Icon",
                        modifier = Modifier
                            .size(50.dp)
                            .padding(end = 8.dp)
                    )
                    Text(
                        text = getString(R.string.downloaded),
                        color = if (themeViewModel.isDarkTheme().collectAsState().value) Color.White else Color.Black,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
                    )
                }
            }
        }
    }



    /**
     * Card that leads to ConverterActivity, with the same permission gate and interstitial path as
     * DownloadedCard but without handing over a view model.
     */
    @SuppressLint("AutoboxingStateCreation")
    @Composable
    fun ConvertMp3Card(modifier: Modifier) {
        val shape = RoundedCornerShape(15.dp)
        val cardColor = if (themeViewModel.isDarkTheme().collectAsState().value) {
            TEXT_FIELD_COLOR_DARK // Dark theme color
        } else {
            secondaryVariantColor // Light theme color
        }
        val cardElevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        val cardColors = CardDefaults.cardColors(containerColor = cardColor)

        ElevatedCard(
            modifier = modifier
                .height(80.dp)
                .clickable { // Use the standard clickable modifier
                    Utils.logEvent("Home_MP3_Card_Click")
                    if (!permissionsManager.haveAllPermissions()) {
                        permissionsManager.requestPermissions(permissionLauncher)
                    } else {
                        // Navigate to ConverterActivity
                        val converterIntent = Intent(
                            this@HomeActivity,
                            ConverterActivity::class.java
                        )
                        // Navigation may wait for an interstitial; showInterstitialAd decides
                        // whether the intent starts directly.
                        showInterstitialAd(intent = converterIntent)
                    }
                },
            shape = shape,
            colors = cardColors,
            elevation = cardElevation
        ) {
            // The content inside the card
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp),
                contentAlignment = Alignment.Center // Center the content within the Card
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.img_audio_download),
                        contentDescription = "Music Icon",
                        modifier = Modifier
                            .size(50.dp)
                            .padding(end = 8.dp), // Space between icon and text
                    )
                    Text(
                        text = getString(R.string.covert_to_mp3),
                        color = if (themeViewModel.isDarkTheme().collectAsState().value) {
                            Color.White
                        } else {
                            Color.Black
                        },
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }



    /**
     * Places the two cards side by side in a 90 dp row. Each takes weight 1f, and the 8 dp end and
     * start paddings add up to a 16 dp gap; the cards' own 80 dp height leaves them top-aligned in
     * the row.
     */
    @Composable
    fun TwoCardsInBox(modifier: Modifier) {
        val cardHeight = 90.dp

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(cardHeight),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                DownloadedCard(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp)
                )

                ConvertMp3Card(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp)
                )
            }
        }
    }



    /**
     * Controlled text field: the caller owns value, and every change, including clear, paste and
     * clipboard-monitor fills, goes back through onValueChange. The local text state only stages
     * pasted or monitored links before handing them on.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun RoundedCornerTextField(
        modifier: Modifier = Modifier,
        value: TextFieldValue,
        onValueChange: (TextFieldValue) -> Unit,
        hint: String
    ) {

        var text by remember { mutableStateOf(TextFieldValue()) }
        val context = LocalContext.current
        val clipboardManager = LocalClipboardManager.current
        val focusManager = LocalSoftwareKeyboardController.current

        Box(modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {

            // While clearText stays true, each recomposition pushes an empty value to the caller.
            val clearText by homeViewModel.clearText.collectAsState()
            if(clearText){
                onValueChange(TextFieldValue(""))
            }
            // The text is black on a white container in both themes, with the primary colour as
            // the border whether focused or not.
            OutlinedTextField(
                value = value,
                onValueChange = { onValueChange(it) },
                modifier = modifier,
                textStyle = LocalTextStyle.current.copy(color = Color.Black),
                placeholder = { Text(text = hint, color = Color.Gray) },
                trailingIcon = {
                    if (value.text.isNotEmpty()) {
                        // The clear icon shows only when there is text, and the paste icon below
                        // only when there is none, so the two never overlap at the field's end.
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = "clear text",
                            modifier = Modifier.clickable {
                                onValueChange(TextFieldValue(""))
                            }
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager!!.hide()}),
                singleLine = true,
                shape = RoundedCornerShape(15.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = whiteColor,
                    unfocusedContainerColor = whiteColor,
                    cursorColor = Color.Black,
                    focusedBorderColor = primaryColor,
                    unfocusedBorderColor = primaryColor
                )
            )

            // The paste icon sits over the field's end while the field is empty; its tap reads the
            // clipboard and sends the text through onValueChange like typing.
            if(value.text.isEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.icon_paste_link),
                    contentDescription = "paste icon",
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // getText returns null when the clipboard holds no text, and then the
                            // tap does nothing.
                            clipboardManager.getText()?.let {
                                text = TextFieldValue(it.text)
                                onValueChange(text)
                            }
                        },
                    colorFilter = ColorFilter.tint(Color(0xFF8C8C8C))
                )
            }

            // A link picked up by the clipboard monitor fills the field once, then the monitor is reset.
            val link = clipboardMonitor.link.collectAsState()
            if (link.value.isNotEmpty()) {
                // The link goes through onValueChange like typed text, so UrlInputLayout's
                // checkUrl validates it too.
                text = TextFieldValue(link.value)
                onValueChange(text)
                clipboardMonitor.neutralize()
            }
        }

    }

    /**
     * Turns DownloadViewModel flows into UI: the downloading dialog, the selective download
     * dialog, and the info sheet or error toast for downloadState. Each value is collected, so a
     * change in the view model recomposes the matching branch.
     */
    @Composable
    fun SetObserver() {

        val showDownloadingDialog by downloadViewModel.showDownloadingDialog.collectAsState()
        val showSelectiveVideoDownload by downloadViewModel.showSelectiveVideoDownload.collectAsState()

        // DownloadDialog is composed in both branches; only the boolean passed as windowWidthSize
        // follows showDownloadingDialog.
        when (showDownloadingDialog) {
            true -> {
                DownloadDialog(windowWidthSize = true)
            }

            false -> {
                DownloadDialog(windowWidthSize = false)
            }
        }

        // The selector is compared with localized resource strings, so only a value equal to one
        // of these four current translations opens FileDownloadDialog. For example, the empty
        // string set by onDismiss falls to the else branch.
        when (showSelectiveVideoDownload) {
            stringResource(R.string.facebook),
            stringResource(R.string.instagram),
            stringResource(R.string.linkedin),
            stringResource(R.string.tiktok) -> {
                // FileDownloadDialog receives the matched platform name and the shared view model;
                // dismissing it resets the selector to empty.
                FileDownloadDialog(themeViewModel.isDarkThemeEnabled().value,
                    show = true,
                    showSelectiveVideoDownload,
                    onDismiss = {
                        downloadViewModel.showSelectiveVideoDownload("")
                    }, downloadViewModel = downloadViewModel)

            }

            else -> {
                DownloadDialog(windowWidthSize = false)
            }
        }

        // Success shows the info sheet and turns off the downloading dialog; Failure turns it off,
        // calls neutralizeState and shows the error as a toast.
        when (val state = downloadViewModel.downloadState.collectAsState().value) {

            is DownloadState.Success -> {
                // On download, the view model is handed to DownloadedActivity before the activity
                // is started, so it is already set when that screen opens.
                ShowVideoInfoSheet(bottomSheetState = true, state.downloadVideoModel, homeViewModel = homeViewModel,
                    downloadViewModel = downloadViewModel,
                    downloadFile = {
                        DownloadedActivity.downloadViewModel = downloadViewModel
                        startActivity(
                            Intent(this, DownloadedActivity::class.java))
                    })

                // Runs on each recomposition while downloadState stays Success.
                downloadViewModel.showDownloadingDialog(show = false)
                logger("other Success")
            }

            is DownloadState.Failure -> {
                downloadViewModel.showDownloadingDialog(show = false)
                // neutralizeState is called before the toast; the toast uses state.error captured
                // by the when.
                downloadViewModel.neutralizeState()
                showToast(state.error)

                logger("other Failure")
            }

            is DownloadState.Loading -> {
                logger("other Loading")
            }

            is DownloadState.Empty -> {
                logger("other Loading")
            }

            else -> {
            }
        }

    }



    /**
     * Delegates to ThemeViewModel; onResume calls it each time the activity returns to the
     * foreground.
     */
    private fun applyTheme() {
        themeViewModel.applyTheme()
    }

    /**
     * Loads the pro Lottie animation from raw resources and loops it forever;
     * animateLottieCompositionAsState drives the progress while isPlaying stays true.
     */
    @Composable
    fun AnimatedPreloader(modifier: Modifier = Modifier) {
        val preloaderLottieComposition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.pro)
        )

        val preloaderProgress by animateLottieCompositionAsState(
            composition = preloaderLottieComposition,
            iterations = LottieConstants.IterateForever,
            isPlaying = true
        )

        LottieAnimation(
            composition = preloaderLottieComposition,
            progress = preloaderProgress,
            modifier = modifier,
        )
    }

    /**
     * The callback is enabled at creation and tied to this activity's lifecycle, so it replaces
     * the default back action: every back press opens ExitActivity instead of finishing this
     * screen.
     */
    private fun addBackPressHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val intent = Intent(this@HomeActivity, ExitActivity::class.java)
                    // The exit videos are copied into an ArrayList because putStringArrayListExtra
                    // takes an ArrayList<String>.
                    intent.putStringArrayListExtra("exitVideos", ArrayList(videoUrlViewModel.videoUiState.value.exitVideos))
                    startActivity(intent)
                }
            }
        )
    }

    /**
     * Called from onResume, so a load is requested every time the screen resumes; purchase status
     * and current connectivity are passed along with the request.
     */
    private fun preLoadInterstitialAd() {
        appInterstitial.loadInterstitialAd(
            activity = this,
            interId = getString(R.string.admob_interstitial_inside),
            adEnable = true,
            isAppPurchased = AdsConstants.purchaseStatus,
            isInternetConnected = InternetManager.isInternetConnected(this)
        )
    }

    private fun preLoadDownloadInterstitialAd() {
        // A load is requested only when the shared DownloadInterstitial holder is empty, so
        // repeated Download taps reuse a loaded ad.
        if (DownloadInterstitial.downloadInterstitialAd == null) {
            downloadInterstitial.loadDownloadInterstitialAd(
                mActivityContext = this,
                adId = getString(R.string.admob_interstitial_download),
                adEnable = true,
                isPremiumUser = AdsConstants.purchaseStatus,
                networkStatus = InternetManager.isInternetConnected(this)
            )
        } else {
            Log.d("DOWNLOADER_ADS", "preLoaded Download Interstitial Ad")
        }
    }

    /**
     * Counts this navigation in AdsConstants.adInsideCounter, then goes straight to the screen
     * unless the counter passes checkAdsCondition, the device is online and an interstitial is
     * loaded. For example, with the counter at 0 a tap makes it 1; if the condition rejects 1, the
     * screen opens and the counter stays 1, so the next tap tests 2.
     */
    private fun showInterstitialAd(intent: Intent) {
        AdsConstants.adInsideCounter++
        if (!AdsConstants.checkAdsCondition(AdsConstants.adInsideCounter) ||
            !InternetManager.isInternetConnected(this) ||
            AppInterstitial.appInterstitialAd == null
        ) {
            moveToNextScreen(intent)
            return
        }
        // Shows a loader for 1200 ms before the ad. The ad's onAction dismisses the loader and
        // navigates, and an exception does the same in catch, so the target screen still opens.
        lifecycleScope.launch {
            val loadingAds = LoadingAds(this@HomeActivity)
            try {
                loadingAds.showLoader()
                delay(1200)
                appInterstitial.showInterstitialAd(
                    activity = this@HomeActivity,
                    interId = getString(R.string.admob_interstitial_inside),
                    onAction = {
                        loadingAds.dismissLoader()
                        handleAdCompletion(intent)
                    }
                )
            } catch (e: Exception) {
                logDebug("DOWNLOADER_ADS", "App_INSIDE_INTER: Error showing loader: ${e.message}")
                loadingAds.dismissLoader()
                handleAdCompletion(intent)
            }
        }
    }

    /**
     * Resets the counter to 0 once the ad path has finished, then navigates; being internal, other
     * code in the module can reach it.
     */
    internal fun handleAdCompletion(intent: Intent) {
        AdsConstants.adInsideCounter = 0
        moveToNextScreen(intent)
    }

    private fun moveToNextScreen(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Requests the exit native only when Const.preloadNativeExit is empty; ExitBannerAdCallback
     * receives the outcome.
     */
    private fun preLoadExitBannerAd() {
        if (Const.preloadNativeExit == null) {
            preloadNative(
                context = this,
                adId = getString(R.string.admob_exit_native_id),
                adName = "Exit Native",
                callback = ExitBannerAdCallback()
            )
        }
    }

    private fun preloadNativeVideoScreen() {
        // Skipped when the video player native holder already has an ad; the user counts as
        // purchased if either AdsUtil.isPremiumUser() or AdsConstants.purchaseStatus is true.
        if (SmallVideoPlayerScreenNative.admobNativeVideoPlayerScreen == null) {
            smallVideoPlayerScreenNative.loadNativeAdVideo(
                activity = this,
                nativeId = getString(R.string.admob_video_native),
                adEnable = true,
                isAppPurchased = AdsUtil.isPremiumUser() || AdsConstants.purchaseStatus,
                isInternetConnected = InternetManager.isInternetConnected(this),
                nativeCallBack = SmallVideoNativeCallback()
            )
        }
    }

    private fun preLoadRewardedAd() {
        // Subscribers skip the rewarded load entirely. adEnable = 1 lets the load go ahead.
        if (!isSubscriptionPurchased(prefManager)) {
            admobRewarded.loadRewardedAd(
                activity = this,
                rewardedId = getString(R.string.admob_rewarded_ad),
                adEnable = 1,
                isAppPurchased = AdsConstants.purchaseStatus,
                isInternetConnected = InternetManager.isInternetConnected(this)
            )
        }
    }

    /**
     * Runs on every return to the foreground: it reapplies the theme, then requests the rewarded
     * and inside interstitial ads.
     */
    override fun onResume() {
        super.onResume()
        applyTheme()
        preLoadRewardedAd()
        preLoadInterstitialAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        Utils.logEvent("HOME_ON_DESTROY")
        // Stops monitoring and removes the activity as listener, so no further network callbacks
        // reach it.
        networkManager.stopMonitoring()
        networkManager.setOnNetworkChangeListener(null)
    }

    /**
     * A new AppUpdateManager is created on each call. An update flow starts only when Play reports
     * an available update that allows the IMMEDIATE type; nothing happens otherwise or when the
     * info request fails, because only a success listener is attached.
     */
    private fun checkUpdates() {
        val appUpdateManager= AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlow(
                    appUpdateInfo,
                    this,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                )
            }
        }
    }
    /**
     * Refreshes the video lists and marks the internet as available, so the internet dialog
     * closes. It then sets isBannerLoading at once and isLoadBanner after a 1000 ms delay.
     */
    override fun onNetworkAvailable() {
        videoUrlViewModel.getVideos()
        homeViewModel.internetAvailable.value = true
        lifecycleScope.launch {
            homeViewModel.isBannerLoading.value = true
            delay(1000)
            homeViewModel.isLoadBanner.value = true
        }
    }

    /**
     * Only shows a toast when the connection is about to drop; internetAvailable is left as it is
     * until onNetworkLost.
     */
    override fun onLosingNetwork(maxMsToLive: Int) {
        showToast("Please Check Your Internet")
    }

    /**
     * Setting the flag to false makes Dialogues show the internet dialog.
     */
    override fun onNetworkLost() {
        homeViewModel.internetAvailable.value = false
    }
}
