/*
 * Renders the start destination: sets the shared top-bar title to the app name, then shows
 * HomeScreen with the NavHostController that hosts this graph plus the activity's download and
 * theme view models.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lanvovik.app.ui.activities.home.screen.HomeScreen
import com.lanvovik.app.videodownloader.R

class HomeScreenComposable(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val topBarTitle: MutableState<String>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        topBarTitle.value = stringResource(id = R.string.app_name)
        // The same controller instance is shared with the other destinations through MainNavGraph.
        HomeScreen(navController, activity.downloadViewModel, activity.themeViewModel)
    }
}
