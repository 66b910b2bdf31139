/*
 * Writes each ad event it receives to the debug log, tagged for native-ad debugging.
 */
package com.lanvovik.app.ui.activities.language

import com.lanvovik.app.adsutils.AdEvent

object AdEventLogger : (AdEvent) -> Unit {
    override fun invoke(event: AdEvent) {
        android.util.Log.d("VideoDownloaderAdsTag", "PopulateNativeAd onAdEvent(): $event")
    }
}
