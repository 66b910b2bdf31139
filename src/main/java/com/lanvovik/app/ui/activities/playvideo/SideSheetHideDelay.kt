/*
 * Suspends the calling coroutine for 300 milliseconds, then returns.
 */
package com.lanvovik.app.ui.activities.playvideo

import kotlinx.coroutines.delay

internal class SideSheetHideDelay {
    suspend fun run() {
        delay(300L)
    }
}
