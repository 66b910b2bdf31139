package com.lanvovik.app.adsutils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Empty content for the native ad slot
@Suppress("ktlint:standard:function-naming")
internal val nativeAdEmptyContent: @Composable BoxScope.() -> Unit = {
}
