/*
 * Suspend block run with a coroutine scope that only calls showLoader on the ads helper.
 */
package com.lanvovik.app.ui.activities.home.screen

import com.lanvovik.app.admob_utils.LoadingAds
import kotlinx.coroutines.CoroutineScope

internal class InterstitialLoaderBlock(private val loadingAds: LoadingAds) :
    suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        loadingAds.showLoader()
    }

}
