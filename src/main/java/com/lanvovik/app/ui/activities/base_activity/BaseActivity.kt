/*
 * Gives app activities one open base that owns shared helpers for preferences, permissions,
 * interstitial, native and rewarded ads, and an ads view model. Subclasses read these fields
 * directly, and each helper is built on first access and kept for that activity instance.
 */
package com.lanvovik.app.ui.activities.base_activity

import android.os.Bundle
import androidx.activity.viewModels
import com.lanvovik.app.admob_utils.interstitial.AppInterstitial
import com.lanvovik.app.admob_utils.interstitial.DownloadInterstitial
import com.lanvovik.app.admob_utils.interstitial.VideoScreenIntersAd
import com.lanvovik.app.admob_utils.pre_load_native_ad.FullScreenNativeAdAdmob
import com.lanvovik.app.admob_utils.pre_load_native_ad.LargeNativeAd
import com.lanvovik.app.admob_utils.pre_load_native_ad.PreLoadSmallNativeAd
import com.lanvovik.app.admob_utils.pre_load_native_ad.SmallVideoPlayerScreenNative
import com.lanvovik.app.admob_utils.rewarded_ad.AdmobRewarded
import com.lanvovik.app.data.network.remote_config.viewmodel.AdsViewModel
import com.lanvovik.app.utils.PrefManager
import com.lanvovik.app.utils.permissionhandler.PermissionsManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt supplies this activity's dependencies, including the view model factory that viewModels()
 * uses.
 */
@AndroidEntryPoint
open class BaseActivity : Hilt_BaseActivity() {

    /**
     * The lazy blocks defer construction until first use, so nothing is built during the
     * activity's own construction.
     */
    val prefManager by lazy { PrefManager(this) }
    val permissionsManager: PermissionsManager by lazy { PermissionsManager(this) }
    val downloadInterstitial: DownloadInterstitial by lazy { DownloadInterstitial() }
    val mainNativeAd: PreLoadSmallNativeAd by lazy { PreLoadSmallNativeAd() }
    val largeNativeAd: LargeNativeAd by lazy { LargeNativeAd() }
    val smallVideoPlayerScreenNative: SmallVideoPlayerScreenNative by lazy { SmallVideoPlayerScreenNative() }
    val admobRewarded: AdmobRewarded by lazy { AdmobRewarded() }
    val appInterstitial: AppInterstitial by lazy { AppInterstitial() }
    /**
     * The view model is scoped to this activity and survives configuration changes.
     */
    val adsViewModel: AdsViewModel by viewModels()
    val videoScreenIntersAd: VideoScreenIntersAd by lazy { VideoScreenIntersAd() }
    val fullScreenNativeAdAdmob: FullScreenNativeAdAdmob by lazy { FullScreenNativeAdAdmob() }

    /**
     * This only defers to the superclass, where Hilt performs its setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
