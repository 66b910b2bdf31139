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

// Home's whole content: the layout, then its dialogs and the download observers.
@Composable
internal fun HomeActivityContent(homeActivity: HomeActivity) {
    HomeLayoutContent(homeActivity)()
}
