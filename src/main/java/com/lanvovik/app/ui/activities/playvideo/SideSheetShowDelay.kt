/*
 * Waits 100 milliseconds, then sets the shared visibility state to true.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class SideSheetShowDelay(private val isVisible: MutableState<Boolean>) {
    suspend fun run() {
        delay(100L)
        isVisible.value = true
    }
}
