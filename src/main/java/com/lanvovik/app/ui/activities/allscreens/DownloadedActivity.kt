/*
 * Shows the downloaded-videos screen in Compose, backed by a DownloadViewModel that is taken from
 * the shared companion slot or, if that is null, created for this activity. onCreate first sets
 * the content, then checks the media-read permission, then fetches remote config. If the
 * permission is granted, videos are loaded from the directory into the chosen view model;
 * otherwise the user is sent to app settings. During composition, the theme is taken from
 * PrefManager and pushed into ThemeViewModel.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigCallback
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigUtils
import com.lanvovik.app.ui.activities.home.screen.DownloadScreen
import com.lanvovik.app.ui.activities.playvideo.VideoPlayViewModel
import com.lanvovik.app.ui.theme.DARK_BLACK
import com.lanvovik.app.ui.theme.SocialVideoDownloaderTheme
import com.lanvovik.app.ui.viewmodels.DownloadViewModel
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.ThemeViewModel
import com.lanvovik.app.utils.Utils
import com.lanvovik.app.utils.openAppSettings
import com.lanvovik.app.utils.showToast
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DownloadedActivity : Hilt_DownloadedActivity() {

    @Inject
    lateinit var prefManager: PrefManager
    private val videoViewModel: VideoPlayViewModel by viewModels()
    private val themeViewModel: ThemeViewModel by viewModels()
    /**
     * Assigned in onCreate before checkPermission runs, because getVideos calls it.
     */
    private lateinit var downloadedViewModel: DownloadViewModel


    companion object{
        /**
         * Shared across instances. When another component has set it, this activity and its screen
         * use that instance; when it is null, each activity gets its own.
         */
        var downloadViewModel: DownloadViewModel?= null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.logEvent("Downloaded_OnCreate")
        // If the companion is non-null, the Elvis operator keeps it; otherwise viewModels()
        // returns the activity-scoped instance.
        downloadedViewModel = downloadViewModel ?: viewModels<DownloadViewModel>().value
        setContent {
            val isDarkActive = remember { mutableStateOf(false) }
            val containerColor = remember { mutableStateOf(Color.White) }
            // The container color is chosen from this collected flow value before the preference
            // overwrites the local variable below.
            var isDarkTheme = themeViewModel.isDarkTheme().collectAsState().value
            if (isDarkTheme) {
                isDarkActive.value = true
                containerColor.value = DARK_BLACK
            } else if (!isDarkTheme) {
                isDarkActive.value = false
                containerColor.value = Color.White
            }
            // On every composition, the stored preference is written back into ThemeViewModel. The
            // palette passed below comes from isDarkThemeEnabled(), not from isDarkActive.
            isDarkTheme = prefManager.getThemeDark()
            themeViewModel.setTheme(isDarkTheme)
            themeViewModel.setDarkTheme(isDarkTheme)
            SocialVideoDownloaderTheme(themeViewModel.isDarkThemeEnabled().value, containerColor.value) {
                DownloadScreen(
                    this,
                    videoViewModel,
                    activityResultRegistry,
                    downloadedViewModel
                )
            }
        }

        // This runs only from onCreate. If the user grants access in settings and returns to this
        // instance, the list is not reloaded here.
        checkPermission()

        RemoteConfigUtils().fetchConfig(this@DownloadedActivity, object : RemoteConfigCallback {
            override fun onSuccess(config: FirebaseRemoteConfig) {
                Log.d("TAG_REMOTE_CONFIG_SUCCESS", " isMainEnabled--> " + Utils.isMainEnabled + " \n isVideoDownloaderEnabled----> "+ Utils.isVideoDownloaderEnabled+ " \n isPurchaseInterstitialEnabled----> "+ Utils.isPurchaseInterstitialEnabled)
            }

            override fun onFailed() {
                // On failure, all three flags are forced off, so anything gated on them stays
                // disabled.
                Utils.isMainEnabled = false
                Utils.isVideoDownloaderEnabled = false
                Utils.isPurchaseInterstitialEnabled = false
                Log.d("TAG_REMOTE_CONFIG_FAILED", " isMainEnabled--> " + Utils.isMainEnabled + " \n isVideoDownloaderEnabled----> "+ Utils.isVideoDownloaderEnabled + " \n isPurchaseInterstitialEnabled----> "+ Utils.isPurchaseInterstitialEnabled)
            }

        })
    }

    private fun checkPermission() {
        // On API 33 (TIRAMISU) and above, READ_MEDIA_VIDEO is checked. On lower versions,
        // READ_EXTERNAL_STORAGE is checked instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getVideos(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            getVideos(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun getVideos(permission: String) {
        // The permission is only checked here, not requested. A denial leads to a toast and the
        // app settings page.
        if (ActivityCompat.checkSelfPermission(this, permission)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // The view model the screen shows: the companion instance or the fallback.
            downloadedViewModel.loadVideosFromDirectory(this)
        } else {
            showToast("Grant storage permission to continue")
            openAppSettings(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the creation event logged in onCreate.
        Utils.logEvent("Downloaded_OnDestroy")
    }
}
