package com.lanvovik.app.adsutils

import android.util.Log
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Placeholder content for the home native ad slot; only logs
@Suppress("ktlint:standard:function-naming")
internal val homeNativePlaceholder: @Composable BoxScope.() -> Unit = {
    Log.d("DOWNLOADER_ADS", "HOME NATIVE : PopulateNativeAd Placeholder()")
}
