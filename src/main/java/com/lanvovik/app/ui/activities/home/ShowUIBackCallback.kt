/*
 * Handles system back presses for the main activity, enabled from construction. From any route
 * other than HomeScreen it navigates to HomeScreen. On HomeScreen it clears the saved
 * DownloadScreen back stack and asks the home view model to show the exit dialog. Both paths run
 * inside a coroutine launched on the given scope.
 */
package com.lanvovik.app.ui.activities.home

import android.os.Build
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.navigation.NavHostController
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch

@ExperimentalCoroutinesApi
@ExperimentalAnimationApi
@RequiresApi(Build.VERSION_CODES.KITKAT)
@InternalCoroutinesApi
@ExperimentalPermissionsApi
@ExperimentalMaterial3Api
@ExperimentalPagerApi
@ExperimentalMaterialApi
internal class ShowUIBackCallback(
    private val coroutineScope: CoroutineScope,
    private val navController: NavHostController,
    private val activity: MainActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        coroutineScope.launch {
            // currentDestination may be null, and a null route is not equal to "HomeScreen", so
            // that case also navigates home.
            if (navController.currentDestination?.route != "HomeScreen") {
                navController.navigate("HomeScreen")
            } else {
                // clearBackStack drops any saved state kept for the DownloadScreen route before
                // the exit dialog is requested.
                navController.clearBackStack("DownloadScreen")
                activity.homeViewModel.showExitDialog(true)
            }
        }
    }
}
