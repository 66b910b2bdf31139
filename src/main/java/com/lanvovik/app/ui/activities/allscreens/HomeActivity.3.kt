package com.lanvovik.app.ui.activities.allscreens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanvovik.app.admob_utils.utils.AdsConstants
import com.lanvovik.app.adsutils.AdsManager
import com.lanvovik.app.adsutils.PopulatePreLoadNative
import com.lanvovik.app.data.network.api.view_model.VideoUrlViewModel
import com.lanvovik.app.ui.theme.Language_NATIVE_BG_Color
import com.lanvovik.app.utils.Const
import com.lanvovik.app.utils.NetworkManager
import com.lanvovik.app.videodownloader.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class HomeActivity : BaseActivity(), NetworkManager.OnNetworkChangeListener {

    @Composable
    private fun ShowHomeScreenView(modifier: Modifier, model: VideoUrlViewModel) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            }

            // weight(1f) gives the list whatever height is left after the other children, so the
            // ad box below stays pinned to the bottom and the list scrolls above it.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Builds android.resource URIs for the bundled free or premium preview videos
                fun getRawVideoPaths(context: Context, free: Boolean): List<String> {
                    return (if (free) listOf(
                        R.raw.free_1, R.raw.free_2, R.raw.free_3, R.raw.free_4
                    ) else listOf(
                        R.raw.premium_1, R.raw.premium_2, R.raw.premium_3, R.raw.premium_4
                    )).map { rawResId -> "android.resource://${context.packageName}/$rawResId" }
                }

                item { HomeScreenFirstItem(this@HomeActivity) }
                item { HomeScreenSecondItem(this@HomeActivity) }
            }

            // The ad area is only composed while purchaseStatus is false, so purchasers get the
            // list over the full height.
            if (!AdsConstants.purchaseStatus) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Language_NATIVE_BG_Color),
                    contentAlignment = Alignment.Center
                ) {
                    // A preloaded home native ad is shown when one exists; otherwise AdsManager is
                    // asked to show the home native ad, styled for the current theme.
                    if (Const.preloadNativeHome != null) {
                        Const.preloadNativeHome?.let { it ->
                            Box(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .fillMaxWidth()
                                    .background(Color.White),
                                contentAlignment = Alignment.TopStart
                            ) {
                                PopulatePreLoadNative(
                                    nativeAd = it,
                                    isAd = true,
                                    modifier = Modifier.fillMaxWidth(),
                                    onLoad = {})
                            }
                        }
                    } else {
                        // collectAsState subscribes to the theme flow, so a theme change
                        // recomposes this call with the new dark-mode value.
                        AdsManager.ShowHomeNativeAd(this@HomeActivity, getThemeViewModel().isDarkTheme().collectAsState().value)
                    }
                }
            }
        }
    }
}
