package com.lanvovik.app.adsutils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Empty content for the banner ad slot
@Suppress("ktlint:standard:function-naming")
internal val bannerAdEmptyContent: @Composable BoxScope.() -> Unit = {
}

// Second empty content for the banner ad slot
@Suppress("ktlint:standard:function-naming")
internal val bannerAdEmptyContentSecondary: @Composable BoxScope.() -> Unit = {
}
