/*
 * Listens for taps on a pointer input scope and passes each one to a TapOutsideHandler built from
 * the stored widths, coroutine scope, visibility state and dismiss callback.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

internal class TapOutsideDetector(
    private val fullWidth: Int,
    private val sideSheetWidthDp: Dp,
    private val scope: CoroutineScope,
    private val isVisible: MutableState<Boolean>,
    private val onDismissRequest: () -> Unit
) {
    /**
     * Detects taps and dismisses the side sheet when a tap lands outside of it.
     */
    suspend fun detect(pointerScope: PointerInputScope) {
        // The handler gets pointerScope so that it can turn the Dp sheet width into pixels, which
        // means fullWidth must already be in pixels.
        pointerScope.detectTapGestures(
            onTap = TapOutsideHandler(
                fullWidth,
                pointerScope,
                sideSheetWidthDp,
                scope,
                isVisible,
                onDismissRequest
            )
        )
    }
}
