package com.lanvovik.app.ui.activities.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

class NavHostContent(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val topBarTitle: MutableState<String>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // startDestination must name a route that MainNavGraph registers, or building the graph
        // fails. The given padding is applied around all destinations.
        NavHost(
            navController,
            startDestination = "HomeScreen",
            modifier = Modifier.padding(paddingValues = paddingValues),
            builder = MainNavGraph(navController, activity, topBarTitle)
        )
    }
}
