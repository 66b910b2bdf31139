/*
 * Dismiss callback for the video info sheet that first clears the shared visibility flag, then
 * notifies the caller.
 */
package com.lanvovik.app.ui.activities.home.screen

import androidx.compose.runtime.MutableState

internal class ShowVideoInfoSheetDismiss(
    private val onSheetDismissed: () -> Unit,
    private val showBottomSheet: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showBottomSheet.value = false
        onSheetDismissed.invoke()
    }
}
