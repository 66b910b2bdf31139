/*
 * A horizontal seek bar in which dragging across the outer box turns the pointer's x position into
 * a fraction from 0 to 1, passes it to onValueChange, and calls onValueChangeFinished when the
 * drag ends. The caller owns value and passes it back in to move the progress bar, track and
 * circular handle. The bar thickness animates between 3dp and 6dp as isSeeking changes.
 */
package com.telriro.videoplayer.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn

@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onValueChangeFinished: () -> Unit = {},
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.38f),
    isSeeking: Boolean = false
) {
    // Both bars read this one animated height, so they always stay the same thickness during the
    // default tween.
    val height by animateDpAsState(
        targetValue = if (isSeeking) 6.dp else 3.dp,
        animationSpec = tween()
    )
    
    // The handle's bias maps value to the range -1..1: 0 gives -1 (left edge), 0.5 gives 0
    // (centre), 1 gives 1 (right edge).
    Box(
        modifier = modifier.pointerInput(Unit) {
            // Only drags update the value, so a plain tap does nothing. For example, on a
            // 300px-wide box, x=75 gives 0.25, and x=-20 is clamped to 0. Consuming each change
            // keeps parent gesture handlers from also acting on it.
            detectDragGestures(
                onDrag = { change, _ ->
                    val ratio = change.position.x / size.width
                    onValueChange(ratio.coerceIn(0f, 1f))
                    change.consume()
                },
                onDragEnd = { onValueChangeFinished() }
            )
        },
        contentAlignment = Alignment.Center,
    ) {
        // Progress
        Box(
            modifier = Modifier
                .clip(FractionClip(value, true))
                .fillMaxWidth()
                .height(height)
                .background(color, shape = RoundedCornerShape(8.dp))
        )
        // Track
        Box(
            modifier = Modifier
                .clip(FractionClip(value, false))
                .fillMaxWidth()
                .height(height)
                .background(trackColor, shape = RoundedCornerShape(8.dp))
        )
        // Handle
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .align(BiasAlignment(value * 2 - 1f, 0f))
                .size(16.dp)
                .background(Color.White, CircleShape)
                .border(width = 3.dp, color = Color(0xFFFF4386), shape = CircleShape)
        )
    }
}
