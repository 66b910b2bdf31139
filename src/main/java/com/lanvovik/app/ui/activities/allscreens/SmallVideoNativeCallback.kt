/*
 * A native-ad callback for the home screen that only writes a debug log when the ad loads.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.lanvovik.app.admob_utils.pre_load_native_ad.NativeCallBack
import com.lanvovik.app.utils.logDebug

class SmallVideoNativeCallback : NativeCallBack {
    override fun onAdLoaded() {
        logDebug("DOWNLOADER_ADS", "Small Native Video: onAdLoaded HomeScreen")
    }
}
