package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.pre_load_native_ad.SmallVideoPlayerScreenNative
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigCallback
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigUtils
import com.lanvovik.app.admob_utils.rewarded_ad.AdmobRewarded
import com.lanvovik.app.data.network.api.view_model.VideoUrlViewModel
import com.lanvovik.app.data.network.instagram_downloader_api.view_model.InstagramDownloaderViewModel
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.ui.viewmodels.HomeViewModel
import com.lanvovik.app.utils.ClipboardMonitor
import com.lanvovik.app.utils.ExitDialog
import com.lanvovik.app.utils.InternetDialog
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.permissionhandler.PermissionsManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.system.exitProcess

@AndroidEntryPoint
class HomeActivity : BasicActivity(),
    NetworkManager.OnNetworkChangeListener {

    private val viewModel: InstagramDownloaderViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val downloadViewModel: DownloadViewModel by viewModels()
    private val themeViewModel: ThemeViewModel by viewModels()

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Assigned in setUpActivity; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myActivityResultRegistry: ActivityResultRegistry
    private var retryCount = 0

    @javax.inject.Inject
    lateinit var clipboardMonitor: ClipboardMonitor

    private val appInterstitial by lazy { AppInterstitial() }
    private val downloadInterstitial by lazy { DownloadInterstitial() }
    private val admobRewarded by lazy { AdmobRewarded() }
    private val smallVideoPlayerScreenNative by lazy { SmallVideoPlayerScreenNative() }

    /**
     * Lazy, so the manager is built on first use in setUpActivity. SupervisorJob keeps one failed
     * child coroutine from cancelling the rest of this scope.
     */
    private val networkManager by lazy {
        NetworkManager(this, CoroutineScope(SupervisorJob()))
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, which is why both
     * launchers are created as field initializers and not later.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    private val permissionsManager by lazy { PermissionsManager(this) }

    // Retries the update flow up to 10 times when it was not accepted.
    private val resultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != RESULT_OK && retryCount < 10) {
                // The counter is kept per activity instance and only an OK result stops the
                // retries, so a user who keeps declining sees at most 10 more update prompts.
                retryCount++
                checkUpdates()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects the @Inject fields inside super.onCreate, so clipboardMonitor and
        // prefManager can only be used after this call.
        super.onCreate(savedInstanceState)

        preLoadExitBannerAd()
        preloadNativeVideoScreen()
        clipboardMonitor.checkForUrl()

        Utils.logEvent("Home_Main_Screen")

        setUpActivity()
        PrefManager(this).putBoolean("first_time_app", true)
        setContent {
            val isDarkThemeEnabled = remember {
                mutableStateOf(false)
            }
            val statusBarColor = remember {
                mutableStateOf(Color.White)
            }
            // Collecting the theme flow recomposes this block whenever the dark setting changes,
            // which updates the status bar color along with it.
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

            val themePref = prefManager.getThemeDark()
            themeViewModel.setTheme(themePref)
            themeViewModel.setDarkTheme(themePref)

            SocialVideoDownloaderTheme(
                darkTheme = themeViewModel.isDarkThemeEnabled().value,
                statusBarColor = statusBarColor.value,
            ) {
                HomeActivityContent(homeActivity = this@HomeActivity)
            }
            checkUpdates()
        }
        addBackPressHandler()

    }

    @Composable
    fun Dialogues(
    ) {
        if (homeViewModel.isClicked.collectAsState().value) {
            ExitDialog(
                isDarkTheme = themeViewModel.getThemeFromPref(),
                onDismiss = {
                    homeViewModel.showExitDialog(false)
                }
            ) {
                // finishAffinity closes every activity in this task before the process is ended.
                finishAffinity()
                exitProcess(0)
            }
        }

        val isInternetAvailable = homeViewModel.internetAvailable.collectAsState().value
        // The dialog stays on screen for as long as the flow reports no connection and disappears
        // when it turns true again.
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
        // Opens the Wi-Fi settings page rather than the general network settings.
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    val videoUrlViewModel: VideoUrlViewModel by viewModels()
    private fun setUpActivity() {
        // The language is applied before setContent, so the first composition already uses it. It
        // falls back to "en" when nothing is stored.
        Utils.setCurrentLanguage(this, prefManager.getString("SELECTED_LANGUAGE", "en"))
        myActivityResultRegistry = activityResultRegistry
        networkManager.startMonitoring()
        networkManager.setOnNetworkChangeListener(this)
        val mRemoteConfigUtils = RemoteConfigUtils()
        mRemoteConfigUtils.fetchConfig(this, object : RemoteConfigCallback {
            override fun onSuccess() {
            }

            override fun onFailure() {
            }
        })
    }


}
