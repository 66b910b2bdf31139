/*
 * Renders the converter destination: sets the shared top-bar title to the convert string, then
 * draws ConverterScreen with the activity's converter view model and its theme view model's theme
 * value.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry

import com.lanvovik.app.ui.activities.home.screen.ConverterScreen
import com.lanvovik.app.videodownloader.R

class ConverterScreenComposable(
    private val activity: MainActivity,
    private val topBarTitle: MutableState<String>
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Set on every composition of this destination, because all routes write to the same title
        // state.
        topBarTitle.value = stringResource(id = R.string.convert)
        val converterViewModel = activity.converterViewModel
        val isDarkTheme = activity.themeViewModel.theme
        ConverterScreen(activity, converterViewModel, isDarkTheme, false).DrawUI(false)
    }
}
