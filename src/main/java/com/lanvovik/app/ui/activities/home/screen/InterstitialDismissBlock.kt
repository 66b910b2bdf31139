/*
 * Suspend block run with a coroutine scope. It calls dismissLoader on the ads helper first and
 * then finishes the screen's activity.
 */
package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.admob_utils.LoadingAds
import kotlinx.coroutines.CoroutineScope

internal class InterstitialDismissBlock(
    private val loadingAds: LoadingAds,
    private val screen: ConverterScreen
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        loadingAds.dismissLoader()
        screen.activity.finish()
    }

}
