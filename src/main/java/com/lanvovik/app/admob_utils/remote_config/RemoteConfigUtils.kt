/*
 * Copies feature flags from Firebase Remote Config into the shared Utils flags, and can force a
 * fresh fetch. fetchConfig sets a short fetch interval, then fetches and activates. It copies
 * three boolean keys into Utils and reports to a RemoteConfigCallback. resetFirebaseCache turns
 * the same flags off, then fetches and activates, without reading values back into Utils.
 */
package com.lanvovik.app.admob_utils.remote_config

import android.app.Activity
import android.util.Log
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.lanvovik.app.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemoteConfigUtils {
    /**
     * These key strings are read in fetchConfig and must match the parameter names defined in
     * Remote Config.
     */
    private val KEY_SHOW_MAIN_BANNER = "key_show_rectangle_banner"
    private val KEY_SHOW_VIDEO_DOWNLOADER_BANNER = "key_downloader_video_banner"
    private val KEY_PURCHASE_INTER_CONTROLLER = "key_purchase_interstitial"
    
    fun resetFirebaseCache() {
        // Flags are cleared before the fetch, so these features stay off until a later fetchConfig
        // copies values back.
        Utils.isMainEnabled = false
        Utils.isVideoDownloaderEnabled = false
        Utils.isPurchaseInterstitialEnabled = false
        
        CoroutineScope(Dispatchers.IO).launch {
            val existingConfig = Firebase.remoteConfig
            val newSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = 0 // Reset cache
            }
            existingConfig.setConfigSettingsAsync(newSettings)
            // The argument is a 6-second minimum fetch interval for this call, and fetched values
            // become live only after activate succeeds.
            existingConfig.fetch(6).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    existingConfig.activate().addOnCompleteListener { activateTask ->
                        if (activateTask.isSuccessful) {
                            Log.d("RemoteConfigUtils", "Config activated successfully")
                        } else {
                            Log.e("RemoteConfigUtils", "Activation failed", activateTask.exception)
                        }
                    }
                } else {
                    Log.e("RemoteConfigUtils", "Fetch failed", task.exception)
                }
            }
        }
    }

    fun fetchConfig(activity: Activity, callback: RemoteConfigCallback): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            val remoteConfig = Firebase.remoteConfig
            val remoteConfigSettings = remoteConfigSettings { minimumFetchIntervalInSeconds =  6}
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
            val fetchTask = remoteConfig.fetchAndActivate()
            // Binding the listener to the activity drops it if the activity stops first, and then
            // neither callback method runs.
            fetchTask.addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    // Flags change only on success; on failure they keep their previous values.
                    Utils.isMainEnabled = remoteConfig.getBoolean(KEY_SHOW_MAIN_BANNER)
                    Utils.isVideoDownloaderEnabled = remoteConfig.getBoolean(KEY_SHOW_VIDEO_DOWNLOADER_BANNER)
                    Utils.isPurchaseInterstitialEnabled = remoteConfig.getBoolean(KEY_PURCHASE_INTER_CONTROLLER)

                    Log.d("RemoteConfigUtils", "Fetched values: Main=${Utils.isMainEnabled}, VideoDownloader=${Utils.isVideoDownloaderEnabled}, PurchaseInterstitial=${Utils.isPurchaseInterstitialEnabled}")
                    callback.onSuccess(remoteConfig)
                }else{
                    Log.e("RemoteConfigUtils", "Fetch failed", task.exception)
                    callback.onFailed()
                }
            }
        }
    }
}
