/*
 * Adds an animated shimmer background to a modifier: an infinite transition slides a three-colour
 * linear gradient horizontally, and the element's measured size sets both the sweep range and the
 * gradient's span. ShimmerSizeAction writes that size back after layout. Until the first layout
 * the stored size is zero, so the sweep and gradient collapse to a point. The size write then
 * recomposes this function with real dimensions.
 */
package com.lanvovik.app.utils

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

internal object ShimmerEffectModifier {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the measured size survives recompositions; it stays zero until
        // onGloballyPositioned reports.
        val size = remember { mutableStateOf(IntSize.Zero) }
        val infiniteTransition = rememberInfiniteTransition()
        // The gradient sweeps from two widths left of the element to two widths right of it
        val sweepStart = -2f * currentSize(size).width
        val sweepEnd = 2f * currentSize(size).width
        // With a width of 100 px, the offset runs from -200 to 200 over 1000 ms, then restarts
        // from -200.
        val startOffsetX = infiniteTransition.animateFloat(
            sweepStart,
            sweepEnd,
            infiniteRepeatable(tween(1000)),
            label = ""
        )
        // The end point sits one width right of the start and at full height, so the colour bands
        // run diagonally.
        val shimmerModifier: Modifier = modifier.background(
            Brush.linearGradient(
                listOf(
                    Color(0xFFB9B5B5),
                    Color(0xFF837F7F),
                    Color(0xFFC2C1C1)
                ), Offset(
                    currentOffset(startOffsetX),
                    0.0f
                ),
                Offset(
                    currentOffset(startOffsetX) + currentSize(size).width,
                    currentSize(size).height.toFloat()
                )
            )
        )
        // Keyed on the size state so the same callback object is reused across recompositions.
        val onPositioned = remember(size) { ShimmerSizeAction(size) }
        return shimmerModifier.onGloballyPositioned(onPositioned)
    }

    private fun currentSize(size: MutableState<IntSize>): IntSize {
        return size.value
    }

    /**
     * Called from ShimmerSizeAction after layout; writing the state recomposes every reader of the
     * size.
     */
    fun updateSize(size: MutableState<IntSize>, newSize: IntSize) {
        size.value = newSize
    }

    private fun currentOffset(offset: State<Float>): Float {
        return offset.value
    }
}
