/*
 * Runs when the screen's cross is tapped: logs the event, shows the premium interstitial only when
 * newInstall and the interstitial flag both hold, and otherwise calls moveToNextScreen directly.
 */
package com.lanvovik.app.ui.activities.subscription

import com.lanvovik.app.ui.activities.screens.newInstall
import com.lanvovik.app.utils.Utils

internal class ShowUiCrossClick(
    private val activity: Subscription
) : () -> Unit {
    override fun invoke() {
        Utils.logEvent("Premium_Screen_OnCross_clicked")
        if (newInstall(activity)) {
            if (Utils.isPurchaseInterstitialEnabled()) {
                activity.showInterstitialPremium()
            } else {
                activity.moveToNextScreen()
            }
        } else {
            activity.moveToNextScreen()
        }
    }
}
