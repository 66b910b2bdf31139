/*
 * Application startup that constructs the billing status helper, starts two ad SDKs and configures
 * the download library. The billing helper is built on the main thread before anything else. Each
 * ad SDK is started in its own IO coroutine, so the order in which they finish, relative to each
 * other and to the download setup, is not fixed.
 */
package com.lanvovik.app

import android.app.Application
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.lanvovik.app.admob_utils.appOpen.AppOpenAdManagerOnResume
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.billing.BillingStatusDownloader
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltAndroidApp
class VideoDownloader : Hilt_VideoDownloader() {

    @Inject
    lateinit var prefManager: PrefManager

    companion object {
        /**
         * Stays null until the MobileAds initialization callback runs, so every reader has to
         * handle the null case.
         */
        var appOpenAdManagerOnResume: AppOpenAdManagerOnResume? = null
    }

    override fun onCreate() {
        // Hilt performs field injection inside this call, so prefManager can only be used after
        // it.
        super.onCreate()

        // Initialize Billing first (synchronously)
        BillingStatusDownloader(this, prefManager)

        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@VideoDownloader) {
                appOpenAdManagerOnResume = AppOpenAdManagerOnResume(
                    this@VideoDownloader,
                    this@VideoDownloader.getString(R.string.admob_app_open)
                )
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            AudienceNetworkAds.initialize(this@VideoDownloader)
        }

        // Both timeouts are in milliseconds, so each is 30 seconds.
        val config = PRDownloaderConfig.newBuilder()
            .setDatabaseEnabled(true)
            .setReadTimeout(30_000)
            .setConnectTimeout(30_000)
            .build()
        PRDownloader.initialize(applicationContext, config)
    }
}
