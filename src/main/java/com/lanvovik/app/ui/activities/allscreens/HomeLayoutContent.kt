/*
 * Puts together the home screen's composable content from the calls that HomeActivity provides.
 */
package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Holds only the activity, so building a new one on each recomposition costs little.
 */
private class HomeLayoutContent(
    private val activity: HomeActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // All three calls become children of the enclosing Box. Anything that the later calls draw
        // in place appears over HomeLayout.
        activity.HomeLayout(activity.videoUrlViewModel)
        activity.Dialogues()
        activity.SetObserver()
    }
}

// Home's whole content on the theme's background: the layout, then its dialogs and the download
// observers.
@Composable
internal fun HomeActivityContent(homeActivity: HomeActivity) {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Builds a wrapper and invokes it at once, inside a Box that fills the screen.
        HomeLayoutContent(homeActivity)()
    }
}
