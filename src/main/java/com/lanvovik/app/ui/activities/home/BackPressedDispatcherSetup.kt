package com.lanvovik.app.ui.activities.home

import androidx.navigation.NavHostController

import kotlinx.coroutines.delay

// Waits briefly, then hands the activity's back dispatcher to the nav controller.
suspend fun NavHostController.setBackPressedDispatcherAfterDelay(activity: MainActivity) {
    // Must run in a coroutine. The 100 ms wait suspends without blocking the thread.
    delay(100)
    this.setOnBackPressedDispatcher(activity.onBackPressedDispatcher)
}
