/*
 * Runs once an interstitial has finished, and passes control on to the activity.
 */
package com.lanvovik.app.ui.activities.allscreens

import android.content.Intent
import com.lanvovik.app.admob_utils.LoadingAds

private class InterstitialCompletionAction(
    private val loadingAds: LoadingAds,
    private val activity: HomeActivity,
    private val intent: Intent,
) : () -> Unit {
    override fun invoke() {
        // The loader is dismissed before the activity acts on the intent.
        loadingAds.dismissLoader()
        activity.handleAdCompletion(intent)
    }
}
