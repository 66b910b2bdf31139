/*
 * Handles a single tap offset by hiding the side sheet, then calling the dismiss callback after
 * the hide delay, but only when the tap is left of the sheet's strip.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TapOutsideHandler(
    private val fullWidth: Int,
    private val pointerScope: PointerInputScope,
    private val sideSheetWidthDp: Dp,
    private val scope: CoroutineScope,
    private val isVisible: MutableState<Boolean>,
    private val onDismissRequest: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The threshold is fullWidth minus the sheet width in pixels: with fullWidth 1080 and 300
        // dp at density 2, this gives 1080 - 600 = 480, so a tap at x = 400 dismisses and one at x
        // = 500 is ignored.
        if (offset.x < fullWidth - with(pointerScope) { sideSheetWidthDp.toPx() }) {
            isVisible.value = false
            // invokeOnCompletion also fires on cancellation, so dismissal runs even if the scope
            // is cancelled during the delay.
            scope.launch {
                /* Hide delay */
                SideSheetHideDelay().run()
            }.invokeOnCompletion(DismissOnCompletion(onDismissRequest))
        }
    }
}
