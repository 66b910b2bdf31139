/*
 * A lambda that builds a new AppInterstitial on every call.
 */
package com.lanvovik.app.ui.activities.allscreens

import com.lanvovik.app.admob_utils.interstitial.AppInterstitial

private val AppInterstitialFactory = {
    AppInterstitial()
}
