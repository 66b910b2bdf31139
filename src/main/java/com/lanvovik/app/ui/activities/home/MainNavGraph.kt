/*
 * Builds the navigation graph as a function applied to a NavGraphBuilder, registering three
 * routes, each of which wraps a screen composable sharing the same activity and top-bar title
 * state.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

class MainNavGraph(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val topBarTitle: MutableState<String>
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Inside content, this is the AnimatedContentScope and it is the NavBackStackEntry, both
        // handed to a wrapper created anew on each composition.
        navGraphBuilder.composable(
            route = "HomeScreen",
            content = { HomeScreenComposable(navController, activity, topBarTitle)(this, it) }
        )
        navGraphBuilder.composable(
            route = "DownloadScreen",
            content = { DownloadScreenComposable(activity, topBarTitle)(this, it) }
        )
        navGraphBuilder.composable(
            route = "ConverterScreen",
            content = { ConverterScreenComposable(activity, topBarTitle)(this, it) }
        )
    }

}
