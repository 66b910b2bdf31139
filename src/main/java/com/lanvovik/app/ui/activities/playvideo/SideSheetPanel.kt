/*
 * Draws a column with a fixed width and full height, an 80 percent opaque black background and 8
 * dp inner padding, and runs the supplied content inside it with children stacked from the
 * top-start corner.
 */
package com.lanvovik.app.ui.activities.playvideo

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private class SideSheetPanel(
    private val sideSheetWidthDp: Dp,
    private val content: @Composable ColumnScope.() -> Unit
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called inside such a
     * scope, though the receiver is not otherwise used.
     */
    @Composable
    fun AnimatedVisibilityScope.Panel() {
        Column(
            modifier = Modifier
                .width(sideSheetWidthDp)
                .fillMaxHeight()
                .background(Color.Black.copy(alpha = 0.8f))
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}
