package com.lanvovik.app.ui.activities.allscreens

import androidx.compose.runtime.Composable

private class HomeLayoutContent(
    private val activity: HomeActivity,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // All three run in the same composition, in this order.
        activity.HomeLayout(activity.videoUrlViewModel)
        activity.Dialogues()
        activity.SetObserver()
    }
}
