/*
 * Renders the downloaded-items destination: sets the shared top-bar title, then shows
 * DownloadScreen with the activity's video and download view models and its activity result
 * registry.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.lanvovik.app.ui.activities.home.screen.DownloadScreen
import com.lanvovik.app.videodownloader.R

class DownloadScreenComposable(
    private val activity: MainActivity,
    private val topBarTitle: MutableState<String>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reset on each composition because every destination shares this one title state.
        topBarTitle.value = stringResource(id = R.string.downloaded)
        DownloadScreen(activity, activity.videoViewModel, activity.activityResultRegistry, activity.downloadViewModel)
    }
}
