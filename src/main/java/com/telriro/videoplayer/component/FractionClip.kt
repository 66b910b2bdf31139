/*
 * Clips content to a full-height band: start keeps the part from the left edge up to fraction of
 * the width, otherwise the rest; width 200, fraction 0.25 gives 0–50 or 50–200.
 */
package com.telriro.videoplayer.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class FractionClip(
    val fraction: Float,
    val start: Boolean
) : Shape {
    /**
     * layoutDirection is not read, so start always means the left edge, even in right-to-left
     * layouts.
     */
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = Outline.Rectangle(
        Rect(
            left = if (start) 0f else fraction * size.width,
            top = 0f,
            right = if (start) fraction * size.width else size.width,
            bottom = size.height
        ),
    )
}
