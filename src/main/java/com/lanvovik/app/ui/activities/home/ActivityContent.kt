/*
 * Composes the main activity's content: permission requests first, then its UI.
 */
package com.lanvovik.app.ui.activities.home

import androidx.compose.runtime.Composable

class ActivityContent(
    private val activity: MainActivity
) {
    @Composable
    operator fun invoke() {
        activity.RequestPermissions()
        activity.ShowUI()
    }

}
