package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvovik.app.data.network.api.view_model.VideoUrlViewModel
import com.lanvovik.app.utils.NetworkManager
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt requires this annotation to inject into the activity, and the base class must be named
 * Hilt_ followed by this class's own name.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity(),
    NetworkManager.OnNetworkChangeListener {

    // Lays out the home screen in a full-size box and places the home screen view inside it.
    @Composable
    internal fun HomeLayout(
        model: VideoUrlViewModel
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            ShowHomeScreenView(Modifier, model)
        }
    }
}
