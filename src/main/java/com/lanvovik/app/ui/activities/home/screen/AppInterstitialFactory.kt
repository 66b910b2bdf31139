/*
 * Supplies a fresh AppInterstitial on each call wherever a no-argument factory is expected.
 */
package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.admob_utils.interstitial.AppInterstitial

internal object AppInterstitialFactory : () -> AppInterstitial {

    override fun invoke(): AppInterstitial = AppInterstitial()
}
