/*
 * When remote config fails to load, the main, video-downloader and purchase-interstitial flags are
 * switched off through Utils; success changes nothing here.
 */
package com.lanvovik.app.ui.activities.language

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigCallback
import com.lanvovik.app.utils.Utils

class RemoteConfigLoadCallback : RemoteConfigCallback {
    override fun onFailed() {
        Utils.setMainEnabled(false)
        Utils.setVideoDownloaderEnabled(false)
        Utils.setPurchaseInterstitialEnabled(false)
    }

    override fun onSuccess(config: FirebaseRemoteConfig) {
    }
}
