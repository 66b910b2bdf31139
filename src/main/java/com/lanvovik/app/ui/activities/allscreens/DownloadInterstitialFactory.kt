/*
 * A lambda that builds a new DownloadInterstitial on every call.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial

private val DownloadInterstitialFactory = {
    DownloadInterstitial()
}
