/*
 * Reacts to the outcome of fetching remote config. On success it only logs the three Utils feature
 * flags. On failure it turns all of them off.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanvovik.app.admob_utils.remote_config.RemoteConfigCallback
import com.lanvovik.app.utils.Utils

class RemoteConfigSetupCallback : RemoteConfigCallback {
    /**
     * The config passed in is not read here. The flags are logged as they stand in Utils.
     */
    override fun onSuccess(config: FirebaseRemoteConfig) {
        Log.d(
            "TAG_REMOTE_CONFIG_SUCCESS",
            " isMainEnabled--> ${Utils.isMainEnabled} " +
                    "\n isVideoDownloaderEnabled----> ${Utils.isVideoDownloaderEnabled}" +
                    " \n isPurchaseInterstitialEnabled----> ${Utils.isPurchaseInterstitialEnabled}"
        )
    }

    override fun onFailed() {
        // After a failed fetch, all three features stay disabled until some other code sets the
        // flags again.
        Utils.isMainEnabled = false
        Utils.isVideoDownloaderEnabled = false
        Utils.isPurchaseInterstitialEnabled = false
    }
}
