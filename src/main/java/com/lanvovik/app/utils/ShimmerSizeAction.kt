/*
 * After each global positioning pass, stores the element's pixel size in the shimmer's size state,
 * resizing its sweep.
 */
package com.lanvovik.app.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

internal class ShimmerSizeAction(private val size: MutableState<IntSize>) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        ShimmerEffectModifier.updateSize(size, coordinates.size)
    }
}
